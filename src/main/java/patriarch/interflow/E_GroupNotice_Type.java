/*
 * Gives each of five group notice kinds an integer code from 0 to 4 and resolves a kind from its
 * constant name.
 */
package patriarch.interflow;

public enum E_GroupNotice_Type {

    加入新群(0) , 被移除(1) , 成为群管(2) , 解散群组(3)
    , 修改群组名称(4);

    private int type;

    E_GroupNotice_Type(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Only exact constant names match; unknown strings return null, and null input throws from the
     * string switch.
     */
    public static E_GroupNotice_Type fromToString(String str){
        switch (str){
            case "加入新群":
                return E_GroupNotice_Type.加入新群;
            case "被移除":
                return E_GroupNotice_Type.被移除;
            case "成为群管":
                return E_GroupNotice_Type.成为群管;
            case "解散群组":
                return E_GroupNotice_Type.解散群组;
            case "修改群组名称":
                return E_GroupNotice_Type.修改群组名称;

        }

        return null;
    }
}
