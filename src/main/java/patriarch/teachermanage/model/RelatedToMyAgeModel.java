/*
 * Groups a list of RelatedToMyModel items under one age string. Both fields start null, so callers
 * must set the list before iterating it.
 */
package patriarch.teachermanage.model;

import java.util.List;

public class RelatedToMyAgeModel {

    private String age;
    private List<RelatedToMyModel> relatedArrayList;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public List<RelatedToMyModel> getRelatedArrayList() {
        return relatedArrayList;
    }

    public void setRelatedArrayList(List<RelatedToMyModel> relatedArrayList) {
        this.relatedArrayList = relatedArrayList;
    }


}
