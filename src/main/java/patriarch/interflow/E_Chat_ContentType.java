/*
 * Gives each of three chat content kinds an integer code from 0 to 2 and looks a kind up by its
 * constant name.
 */
package patriarch.interflow;

public enum E_Chat_ContentType {

    文字(0), 图片(1), 语音(2);

    private int type;

    E_Chat_ContentType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Matches the exact constant name. Any other string returns null, and a null argument throws
     * NullPointerException from the string switch.
     */
    public static E_Chat_ContentType fromToString(String type){
        switch (type){
            case "文字":
                return E_Chat_ContentType.文字;
            case "图片":
                return E_Chat_ContentType.图片;
            case "语音":
                return E_Chat_ContentType.语音;
        }
        return null;
    }




}
