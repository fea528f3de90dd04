/*
 * Callback for starting payment on an unpaid record tapped in the list.
 */
package patriarch.more.safecard.adapter

import patriarch.more.safecard.mvp.model.PayListForApplyCardModel

interface OnCardHandingRecordListener{
    fun goPay(item:PayListForApplyCardModel?)
}
