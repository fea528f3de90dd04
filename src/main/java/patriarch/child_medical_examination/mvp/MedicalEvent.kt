/*
 * Event object carrying a single integer type, which defaults to 0.
 */
package patriarch.child_medical_examination.mvp

data class MedicalEvent(
    var type: Int = 0
) {
}
