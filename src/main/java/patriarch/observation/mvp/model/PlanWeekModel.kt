package patriarch.observation.mvp.model

/**
 * Only isSel has a default, so it starts false unless passed.
 */
data class PlanWeekModel (
        var IsCurrentWeek: Int,
        var WeekId: String,
        var WeekName: String,
        var isSel:Boolean = false
)
