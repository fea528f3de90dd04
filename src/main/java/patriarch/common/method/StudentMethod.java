/*
 * Builds request URLs for the student and parent-relation endpoints. Most methods join the global
 * API base with a path under "/api/Student/", encoding any query values with Uri.encode.
 * getParentByStudent instead starts from SoftMethod.getParentUrl and a "javaApi" path.
 */
package patriarch.common.method;

import android.net.Uri;

import com.eldevio.common.SoftMethod;

import patriarch.common.GlobalVariable;

public class StudentMethod {

    private static String getApiUrl()
    {
        return GlobalVariable.getGlobalVariable().getApiUrl() ;
    }

    /**
     * 通过学生编号获得家长的信息
     *
     * @param studentId
     * @return
     */
    public static String getParentByStudent( String studentId )
    {
        // The path is appended with no separator of its own, so any slash between base and path
        // comes from the value getParentUrl returns.
        return String.format(SoftMethod.getParentUrl()  + "javaApi/studentParent/getRelationParentList?studentId=" + "%s" , Uri.encode(studentId) );
    }

        /**
         * 更新学生头像
         * @return
         */
        public static  String postUpdateStudentPhoto()
        {
            return getApiUrl() + "/api/Student/UpdateStudentPhoto" ;
        }

    /**
     * 更改与自己小孩关系称呼
     * @return
     */
    public static String setPostUpdateRelationName(String userId,String studentId,String relationName){
        // relationName is encoded like the ids, so a name with spaces or non-ASCII letters is sent
        // as percent-escapes.
        return String.format(getApiUrl() +"/api/Student/UpdateRelationName?userId=%s&studentId=%s&relationName=%s"
                ,Uri.encode(userId),Uri.encode(studentId),Uri.encode(relationName));
    }

    /**
     * 添加孩子关系
     * @return
     */
    public static String addRelation(){
        return getApiUrl()+"/api/Student/AddRelation";
    }

    /**
     * 删除孩子关系
     * @param relationId
     * @return
     */
    public static String delRelation(String relationId){
        // The relation id is the only query parameter; the other relation endpoints here return
        // bare paths.
        return String.format(getApiUrl()+"/api/Student/DelRelation?relationId=%s",
                Uri.encode(relationId));
    }
    /**
     * 检查学生照片
     * @return
     */
    public  static  String postCheckStudentPhoto()
    {
        return getApiUrl() + "/api/Student/CheckStudentPhoto" ;
    }
}
