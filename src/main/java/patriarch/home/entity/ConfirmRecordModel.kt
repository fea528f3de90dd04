/*
 * Request body pairing a user id with an optional list of record ids.
 */
package patriarch.home.entity

data class ConfirmRecordModel(var UserId:String,
                              var RecordIds:List<String>?) {

}
