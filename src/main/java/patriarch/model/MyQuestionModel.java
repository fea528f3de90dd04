/*
 * Holds a question with its id, text, header image, counts and three flags, all stored as strings
 * behind plain accessors.
 */
package patriarch.model;

public class MyQuestionModel {

    private String id;
    private String question;
    private String headerImg;
    /**
     * Counts are strings, so sorting or summing needs parsing first; comparing "9" and "10" as
     * text puts "10" first.
     */
    private String collectionNum;
    private String answerNum;
    /**
     * Flags are strings too, so checks compare text values; a flag never set is null, matches no
     * value, and calling equals on it throws.
     */
    private String isHaveExpert;
    private String isAnonymous;
    private String isMy;

    public void setId(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
    
    public String getQuestion() {
        return question;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }
    
    public String getHeaderImg() {
        return headerImg;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }
    
    public String getCollectionNum() {
        return collectionNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }
    
    public String getAnswerNum() {
        return answerNum;
    }

    public void setIsHaveExpert(String isHaveExpert) {
        this.isHaveExpert = isHaveExpert;
    }
    
    public String getIsHaveExpert() {
        return isHaveExpert;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getIsMy() {
        return isMy;
    }

    public void setIsMy(String isMy) {
        this.isMy = isMy;
    }
}
