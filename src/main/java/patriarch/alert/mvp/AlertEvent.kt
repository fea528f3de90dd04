/*
 * Carries an integer event type together with an optional payload of any kind.
 */
package patriarch.alert.mvp

data class AlertEvent(var type: Int, var any: Any?)
