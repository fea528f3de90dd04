/*
 * Describes one menu entry through public fields filled by one of four constructors; each
 * constructor sets only its own subset and leaves the rest at Java defaults.
 */
package patriarch.model;

import java.io.Serializable;

/**
 * 首页菜单实体类
 */
public class MenuModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 9076911577602533405L;
    /** 菜单名称 */
    public String MenuName;
    /** 菜单图标 */
    public int MenuIcon;
    /** 菜单跳转Activity或Fragment */
    public Class<?> MenuActivity;
    public String MenuTag;
    public int mColor;
    public boolean isAvailable;

    public MenuModel(String menuName, int menuIcon, Class<?> menuActivity) {
        MenuName = menuName;
        MenuIcon = menuIcon;
        MenuActivity = menuActivity;
    }

    public MenuModel(String menuName, int menuIcon, Class<?> menuActivity, String menuTag) {
        MenuName = menuName;
        MenuIcon = menuIcon;
        MenuActivity = menuActivity;
        MenuTag = menuTag;
    }

    /**
     * Colour-based form: MenuActivity and MenuTag stay null and isAvailable stays false, so code
     * that launches MenuActivity must check it for null first.
     */
    public MenuModel(String menuName, int menuIcon, int color) {
        MenuName = menuName;
        MenuIcon = menuIcon;
        mColor = color;
    }

    public MenuModel(String menuName, int menuIcon, int color,boolean isAvailable) {
        MenuName = menuName;
        MenuIcon = menuIcon;
        mColor = color;
        this.isAvailable = isAvailable;
    }
}
