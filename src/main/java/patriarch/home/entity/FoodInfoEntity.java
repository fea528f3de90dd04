/*
 * Wraps a meal-status response: a ResponseStatus and one DataBean with three integer finish flags
 * and a fractional drink amount.
 */
package patriarch.home.entity;

import com.eldevio.common.model.BaseEntity;

public class FoodInfoEntity extends BaseEntity {

    /**
     * Data : {"FistIsFinish":1,"SecondIsFinish":0,"ThirdIsFinish":0,"DrinkCount":50.6}
     * ResponseStatus : 1
     * ResponseMsg :
     */

    private DataBean Data;
    private int ResponseStatus;

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(int ResponseStatus) {
        this.ResponseStatus = ResponseStatus;
    }

    /**
     * Returns null until setData is called, so callers should check before reading the flags.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * FistIsFinish : 1
         * SecondIsFinish : 0
         * ThirdIsFinish : 0
         * DrinkCount : 50.6
         */


        private int FistIsFinish;
        /**
         * The three finish flags are ints, not booleans. The sample has the first at 1 and the
         * others at 0, and an unset flag reads 0.
         */
        private int SecondIsFinish;
        private int ThirdIsFinish;
        /**
         * DrinkCount is a double so that fractional amounts such as 50.6 survive. No unit is
         * stated anywhere in this class.
         */
        private double DrinkCount;

        public int getFistIsFinish() {
            return FistIsFinish;
        }

        public void setFistIsFinish(int FistIsFinish) {
            this.FistIsFinish = FistIsFinish;
        }

        public int getSecondIsFinish() {
            return SecondIsFinish;
        }

        public void setSecondIsFinish(int SecondIsFinish) {
            this.SecondIsFinish = SecondIsFinish;
        }

        public int getThirdIsFinish() {
            return ThirdIsFinish;
        }

        public void setThirdIsFinish(int ThirdIsFinish) {
            this.ThirdIsFinish = ThirdIsFinish;
        }

        public double getDrinkCount() {
            return DrinkCount;
        }

        public void setDrinkCount(double DrinkCount) {
            this.DrinkCount = DrinkCount;
        }
    }
}
