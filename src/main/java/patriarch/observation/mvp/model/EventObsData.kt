package patriarch.observation.mvp.model

/**
 * 事件类
 */
data class EventObsData(var eventType: String, var event: String = "")
