package com.cynorix.ewavemobile.delta.services.objects.response;

/**
 * No Jackson annotations here, so binding goes through the public accessors under Jackson's
 * default naming. Renaming an accessor changes which JSON key fills its field.
 */
public class LoginWithCodeContentCategories {

    /**
     * RGB, BoldedRGB and Shade are kept as raw strings, and nothing here parses or validates them.
     */
    private String BoldedRGB;
    private String Title;
    /**
     * These are arrays, not lists. A missing key leaves null, and an empty JSON array gives a
     * zero-length array.
     */
    private LoginWithCodeContentCategoriesItems[] Items;
    private LoginWithCodeContentCategoriesTrainings[] Trainings;
    /**
     * ID is a primitive int, so a missing key reads as 0 rather than null.
     */
    private int ID;
    private String Icon;
    private String RGB;
    private LoginWithCodeContentCategoriesGalleries[] Galleries;
    private LoginWithCodeContentCategoriesSurvey[] Survey;
    private LoginWithCodeContentCategoriesFAQs[] FAQs;
    private String Shade;

    /**
     * @return
     * The Survey
     */
    public LoginWithCodeContentCategoriesSurvey[] getSurvey() {
        return Survey;
    }

    /**
     * @param Survey
     * The Survey
     */
    public void setSurvey(LoginWithCodeContentCategoriesSurvey[] Survey) {
        this.Survey = Survey;
    }

    /**
     * @return
     * The BoldedRGB
     */
    public String getBoldedRGB() {
        return BoldedRGB;
    }

    /**
     * @param BoldedRGB
     * The BoldedRGB
     */
    public void setBoldedRGB(String BoldedRGB) {
        this.BoldedRGB = BoldedRGB;
    }

    /**
     * @return
     * The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param Title
     * The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * @return
     * The Items
     */
    public LoginWithCodeContentCategoriesItems[] getItems() {
        return Items;
    }

    /**
     * @param Items
     * The Items
     */
    public void setItems(LoginWithCodeContentCategoriesItems[] Items) {
        // The setter stores the caller's array itself, so later changes to that array show through
        // getItems.
        this.Items = Items;
    }

    /**
     * @return
     * The Trainings
     */
    public LoginWithCodeContentCategoriesTrainings[] getTrainings() {
        return Trainings;
    }

    /**
     * @param Trainings
     * The Trainings
     */
    public void setTrainings(LoginWithCodeContentCategoriesTrainings[] Trainings) {
        this.Trainings = Trainings;
    }

    /**
     * @return
     * The ID
     */
    public int getID() {
        return ID;
    }

    /**
     * @param ID
     * The ID
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * @return
     * The Icon
     */
    public String getIcon() {
        return Icon;
    }

    /**
     * @param Icon
     * The Icon
     */
    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    /**
     * @return
     * The RGB
     */
    public String getRGB() {
        return RGB;
    }

    /**
     * @param RGB
     * The RGB
     */
    public void setRGB(String RGB) {
        this.RGB = RGB;
    }

    /**
     * @return
     * The Galleries
     */
    public LoginWithCodeContentCategoriesGalleries[] getGalleries() {
        return Galleries;
    }

    /**
     * @param Galleries
     * The Galleries
     */
    public void setGalleries(LoginWithCodeContentCategoriesGalleries[] Galleries) {
        this.Galleries = Galleries;
    }

    /**
     * @return
     * The FAQs
     */
    public LoginWithCodeContentCategoriesFAQs[] getFAQs() {
        return FAQs;
    }

    /**
     * @param FAQs
     * The FAQs
     */
    public void setFAQs(LoginWithCodeContentCategoriesFAQs[] FAQs) {
        this.FAQs = FAQs;
    }

    /**
     * @return
     * The Shade
     */
    public String getShade() {
        return Shade;
    }

    /**
     * @param Shade
     * The Shade
     */
    public void setShade(String Shade) {
        this.Shade = Shade;
    }

}
