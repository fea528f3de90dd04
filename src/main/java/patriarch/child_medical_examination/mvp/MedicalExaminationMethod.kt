/*
 * Builds the URLs for the health-check endpoints. Each URL starts with the configured API base
 * plus a slash. The getters put URL-encoded ids into the query string. The post methods return
 * bare paths with no parameters.
 */
package patriarch.child_medical_examination.mvp

import android.net.Uri

import patriarch.common.GlobalVariable

object MedicalExaminationMethod {
    /**
     * As a getter, it reads GlobalVariable on every call, so a changed base URL shows up in URLs
     * built afterwards.
     */
    private val apiUrl: String
        get() = GlobalVariable.getGlobalVariable().getApiUrl() + "/"

    fun getStudentHealthCheckData(studentId: String?): String {
        // Uri.encode escapes reserved characters, so "a&b" becomes "a%26b" and can't add a query
        // parameter. A null id encodes to null, which format writes as "null".
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentHealthCheckData?studentId=%s",
            Uri.encode(studentId)
        )
    }

    fun postAddStudentHeightData(): String {
        return apiUrl + "api/HealthCheck/AddStudentHeightData"
    }

    fun postAddStudentWeightData(): String {
        return apiUrl + "api/HealthCheck/AddStudentWeightData"
    }

    fun postDelStudentHealthCheckData(): String {
        return apiUrl + "api/HealthCheck/DelStudentHealthCheckData"
    }

    fun getStudentHeightData(studentId: String): String {
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentHeightData?studentId=%s",
            Uri.encode(studentId)
        )
    }

    fun getStudentWeightData(studentId: String): String {
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentWeightData?studentId=%s",
            Uri.encode(studentId)
        )
    }

    fun getStudentEyesightData(studentId: String): String {
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentEyesightData?studentId=%s",
            Uri.encode(studentId)
        )
    }

    fun getStudentToothData(studentId: String): String {
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentToothData?studentId=%s",
            Uri.encode(studentId)
        )
    }

    /**
     * The arguments follow the placeholder order, batchId then studentId, and each is encoded on
     * its own.
     */
    fun getStudentHealthCheckDetailList(batchId: String, studentId: String): String {
        return String.format(
            apiUrl + "api/HealthCheck/GetStudentHealthCheckDetailList?batchId=%s&studentId=%s",
            Uri.encode(batchId), Uri.encode(studentId)
        )
    }
}
