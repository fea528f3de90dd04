/*
 * Holds one check-in record for a student: when it was registered, a temperature, whether the
 * student stayed home with details of any outing, and the ids that tie it to a class, school,
 * adder and activity. Each accessor only reads or writes one public field, with no checks, and
 * toString gives a single-line dump.
 */
package patriarch.home.entity.request;

public class EpidemicAddModel {

    public String Id;
    public String RegisterTime;
    /**
     * A double that defaults to 0.0. A model whose temperature was never set therefore reads as
     * 0.0 rather than as missing.
     */
    public double Temperature;
    /**
     * Stored as an int, not a boolean. No range is enforced, so any int is accepted as set.
     */
    public int IsHome;
    public String OutDetail;
    public String StudentId;
    public String ClassId;
    public String SchoolId;
    public String AdderId;
    /**
     * The lower-case i is carried into the getter, setter and toString label. Code looking for
     * getActivityId will not find it.
     */
    public String Activityid;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public double getTemperature() {
        return Temperature;
    }

    public void setTemperature(double Temperature) {
        this.Temperature = Temperature;
    }

    public int getIsHome() {
        return IsHome;
    }

    public void setIsHome(int IsHome) {
        this.IsHome = IsHome;
    }

    public String getOutDetail() {
        return OutDetail;
    }

    public void setOutDetail(String OutDetail) {
        this.OutDetail = OutDetail;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getAdderId() {
        return AdderId;
    }

    public void setAdderId(String AdderId) {
        this.AdderId = AdderId;
    }

    public String getActivityid() {
        return Activityid;
    }

    public void setActivityid(String Activityid) {
        this.Activityid = Activityid;
    }

    /**
     * Numbers print without quotes and text in single quotes. A record with temperature 36.5 and
     * IsHome 1 shows Temperature=36.5, IsHome=1, and an unset OutDetail shows OutDetail='null'.
     */
    @Override
    public String toString() {
        return "EpidemicAddModel{" +
                "Id='" + Id + '\'' +
                ", RegisterTime='" + RegisterTime + '\'' +
                ", Temperature=" + Temperature +
                ", IsHome=" + IsHome +
                ", OutDetail='" + OutDetail + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", ClassId='" + ClassId + '\'' +
                ", SchoolId='" + SchoolId + '\'' +
                ", AdderId='" + AdderId + '\'' +
                ", Activityid='" + Activityid + '\'' +
                '}';
    }
}
