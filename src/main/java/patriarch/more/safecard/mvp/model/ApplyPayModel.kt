/*
 * Identifiers for a payment application: app, student, user, client IP and payment, each nullable.
 */
package patriarch.more.safecard.mvp.model

data class ApplyPayModel(var AppId:String?,
                         var StudentId:String?,
                         var UserId:String?,
                         var Ip:String?,
                         var PayId:String?)
