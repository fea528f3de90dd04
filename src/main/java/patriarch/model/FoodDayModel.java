/*
 * Groups a day label, a date string and a list of DicModel items; the list is stored and returned
 * by reference, so edits made through either side are shared.
 */
package patriarch.model;

import java.util.ArrayList;

public class FoodDayModel {

    private String DayName;
    private String FoodDate;
    private ArrayList<DicModel> FoodList;

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public String getFoodDate() {
        return FoodDate;
    }

    public void setFoodDate(String foodDate) {
        FoodDate = foodDate;
    }

    public ArrayList<DicModel> getFoodList() {
        return FoodList;
    }

    public void setFoodList(ArrayList<DicModel> foodList) {
        FoodList = foodList;
    }
}
