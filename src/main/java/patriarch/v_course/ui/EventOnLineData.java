/*
 * Event object carrying a single type string, limited at compile time to the two constants of
 * eventOnLineType.
 */
package patriarch.v_course.ui;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventOnLineData {
    private String type;

    public String getType() {
        return type;
    }

    public EventOnLineData(String type){
        this.type = type;
    }

    /**
     * SOURCE retention means only lint enforces the StringDef; at run time any string can still
     * reach the constructor.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {eventOnLineType.LE_LINK_SUCCESS,eventOnLineType.CHANGE_VIDEO_STUDY})
    public @interface eventOnLineType {
        //连接投屏
        String LE_LINK_SUCCESS = "LE_LINK_SUCCESS";
        //切换视频、音频学习模式
        String CHANGE_VIDEO_STUDY = "CHANGE_VIDEO_STUDY";
    }
}
