/*
 * Request for registering a child that is only written to: setters fill in the child's details,
 * the school and class ids, the verification code and its type, and the list of parents, and there
 * are no getters. Each parent is one RegisterParents with contact details, a relation and a
 * main-contact flag.
 */
package patriarch.invite.bean;

import java.util.List;

/**
 * 邀请注册孩子的请求 (javaApi/register/student)：孩子信息、验证码、家长信息
 */
public class RegisterStudentBean {

    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String idCard;
    private String schoolId;
    private String classId;
    /**
     * 入园时间
     */
    private String addTime;
    private String code;
    /**
     * Same kind of value as InviteMessage.codeType, which its comment gives as 0 when registering
     * a child.
     */
    private int codeType;
    /**
     * Null until setRegisterParents is called. The list is stored as given, so later changes to it
     * show in the request.
     */
    private List<RegisterParents> registerParents;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setRegisterParents(List<RegisterParents> registerParents) {
        this.registerParents = registerParents;
    }

    public static class RegisterParents {
        private String name;
        private String phone;
        private String idCard;
        private String sex;
        private String relation;
        /**
         * 是否主要联系人
         */
        private boolean main;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setMain(boolean main) {
            this.main = main;
        }
    }
}
