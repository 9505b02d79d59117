package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * Unannotated counterpart of FAnswersQuestions with the same three fields. It is bound by accessor
 * name and is not parcelable.
 */
public class LoginWithCodeContentCategoriesFAQsAQs {

    private String A;
    private String Q;
    private int SortOrder;

    /**
     * @return
     * The A
     */
    public String getA() {
        return A;
    }

    /**
     * @param A
     * The A
     */
    public void setA(String A) {
        this.A = A;
    }

    /**
     * @return
     * The Q
     */
    public String getQ() {
        return Q;
    }

    /**
     * @param Q
     * The Q
     */
    public void setQ(String Q) {
        this.Q = Q;
    }

    /**
     * @return
     * The SortOrder
     */
    public int getSortOrder() {
        return SortOrder;
    }

    /**
     * @param SortOrder
     * The SortOrder
     */
    public void setSortOrder(int SortOrder) {
        this.SortOrder = SortOrder;
    }

}
