/*
 * Stand-in for the app's backend: its data and rules. It holds in memory the employees, content,
 * sessions, SMS codes, devices, reads, survey answers, training registrations, senior forms and
 * attendance punches, loaded from stubs/seed.json, and answers each call the app makes. StubServer
 * carries the HTTP side.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StubState {

    //region Member Variables

    public static final int sf_NO_USER = 1001;
    public static final int sf_NOT_ACTIVE = 1008;
    public static final int sf_WRONG_CODE = 1009;
    public static final int sf_FAILED = 1;

    private static final DateTimeFormatter sf_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter sf_SURVEY_DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final String[] sf_DAY_LETTERS = {"ב", "ג", "ד", "ה", "ו", "ש", "א"};
    private static final int sf_SESSION_DAYS = 30;
    private static final int sf_SMS_CODE_MINUTES = 10;

    private static final String[] sf_LOGIN_KEYS = {"PersonalAreaButtons", "PersonalAreaAllActions", "IsSendSent", "LoginCode", "Token", "AnalyticsId", "Banners", "Employee", "Categories", "Messages"};
    private static final String[] sf_CATEGORY_KEYS = {"ID", "Title", "Icon", "RGB", "BoldedRGB", "Shade", "UpdateDate", "Active"};
    private static final String[] sf_ITEM_KEYS = {"ID", "IDCategory", "Title", "SubTitle", "Description", "Icon", "Image", "Video", "CreateDate", "SortOrder", "Type", "Share", "Bolded", "Active"};
    private static final String[] sf_SURVEY_KEYS = {"ID", "IDCategory", "Type", "SortOrder", "Title", "Description", "Bolded", "Active", "Icon", "CreateDate", "Image"};
    private static final String[] sf_QUESTION_KEYS = {"ID", "IDSurvey", "Title", "Mandatory", "Type", "Min", "Max"};
    private static final String[] sf_OPTION_KEYS = {"ID", "IDQuestion", "QuestionText"};
    private static final String[] sf_TRAINING_KEYS = {"ID", "IDCategory", "Title", "Description", "Icon", "Bolded", "SortOrder", "FromDate", "ToDate"};
    private static final String[] sf_GALLERY_KEYS = {"ID", "IDCategory", "Title", "Description", "Icon", "CreateDate", "SortOrder", "Type", "Bolded"};
    private static final String[] sf_FAQ_KEYS = {"ID", "IDCategory", "Title", "SubTitle", "Description", "Icon", "CreateDate", "UpdateDate", "SortOrder", "Type", "Share", "Bolded"};
    private static final String[] sf_AQ_KEYS = {"Q", "A", "SortOrder"};
    private static final String[] sf_BANNER_KEYS = {"ID", "Title", "Image", "Link", "IDItem", "IDSurvey"};
    private static final String[] sf_MESSAGE_KEYS = {"ID", "Text", "PushType", "Param", "Date"};
    private static final String[] sf_PERSONAL_KEYS = {"Title", "Icon", "Color", "LinkType", "Url"};
    private static final String[] sf_EMPLOYEE_KEYS = {"BirthDate", "Branch", "CompanyCode", "Degree", "FirstName", "Gender", "HireDate", "LastName", "Mail", "PersonalNumber"};

    private static final JsonNodeFactory sf_JSON = JsonNodeFactory.instance;
    private final SecureRandom mRandom = new SecureRandom();

    private final JsonNode mSeed;
    private final Map<String, JsonNode> mEmployeesByNumber = new LinkedHashMap<>();
    private final Map<Integer, JsonNode> mItems = new HashMap<>();
    private final Map<Integer, JsonNode> mSurveys = new HashMap<>();
    private final Map<Integer, JsonNode> mQuestions = new HashMap<>();
    private final Map<Integer, JsonNode> mTrainings = new HashMap<>();
    private final Map<Integer, JsonNode> mGalleries = new HashMap<>();
    private final List<ObjectNode> mPunches = new ArrayList<>();

    private final Map<String, List<SmsCode>> mSmsCodes = new HashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, JsonNode> mDevices = new LinkedHashMap<>();
    private final Set<String> mReads = new LinkedHashSet<>();
    private final Map<String, ArrayNode> mSurveyAnswers = new LinkedHashMap<>();
    private final Set<String> mTrainingRegistrations = new LinkedHashSet<>();
    private final List<JsonNode> mSeniorForms = new ArrayList<>();
    //endregion

    //region Inner Types

    /**
     * The call's token is unknown or its session has ended: the server answers 401.
     */
    public static class Unauthorized extends RuntimeException {
        Unauthorized() {
            super("Authorization has been denied for this request.");
        }
    }

    private static class SmsCode {
        String mCode;
        LocalDateTime mExpires;
        String mToken;
    }

    private static class Session {
        String mPersonalNumber;
        LocalDateTime mExpires;
        boolean mEnded;
    }
    //endregion

    //region Constructor

    /**
     * Indexes the seed. Child objects get their parent's ID (IDCategory, IDSurvey, IDQuestion) when
     * the seed leaves it out, and a punch's date is the WorkdaysAgo-th workday (Sunday to Thursday)
     * before today.
     */
    public StubState(JsonNode iSeed) {
        mSeed = iSeed;
        for (JsonNode employee : iSeed.path("Employees")) {
            mEmployeesByNumber.put(employee.path("PersonalNumber").asText(), employee);
        }
        for (JsonNode category : iSeed.path("Categories")) {
            int categoryId = category.path("ID").asInt();
            for (JsonNode item : category.path("Items")) {
                ((ObjectNode) item).put("IDCategory", categoryId);
                mItems.put(item.path("ID").asInt(), item);
            }
            for (JsonNode survey : category.path("Survey")) {
                ((ObjectNode) survey).put("IDCategory", categoryId);
                mSurveys.put(survey.path("ID").asInt(), survey);
                for (JsonNode question : survey.path("Question")) {
                    ((ObjectNode) question).put("IDSurvey", survey.path("ID").asInt());
                    mQuestions.put(question.path("ID").asInt(), question);
                    for (JsonNode option : question.path("QuestionOption")) {
                        ((ObjectNode) option).put("IDQuestion", question.path("ID").asInt());
                    }
                }
            }
            for (JsonNode training : category.path("Trainings")) {
                ((ObjectNode) training).put("IDCategory", categoryId);
                mTrainings.put(training.path("ID").asInt(), training);
            }
            for (JsonNode gallery : category.path("Galleries")) {
                ((ObjectNode) gallery).put("IDCategory", categoryId);
                mGalleries.put(gallery.path("ID").asInt(), gallery);
            }
            for (JsonNode faq : category.path("FAQs")) {
                ((ObjectNode) faq).put("IDCategory", categoryId);
            }
        }
        for (JsonNode punch : iSeed.path("Punches")) {
            LocalDate date = LocalDate.now();
            for (int workdays = punch.path("WorkdaysAgo").asInt(); workdays > 0; workdays -= isWorkday(date) ? 1 : 0) {
                date = date.minusDays(1);
            }
            ObjectNode copy = punch.deepCopy();
            copy.put("Date", date.toString());
            mPunches.add(copy);
        }
    }
    //endregion

    //region Public Accessors (for tests)

    /**
     * The live AppSettings that getAppSettings answers with (Version, Mandatory...): a test that
     * changes it restores it.
     */
    public synchronized ObjectNode getAppSettingsNode() {
        return (ObjectNode) mSeed.path("Settings").path("AppSettings");
    }

    /**
     * True while the token's session is open and not timed out.
     */
    public synchronized boolean isSessionOpen(String iToken) {
        Session session = mSessions.get(iToken);
        return session != null && !session.mEnded && LocalDateTime.now().isBefore(session.mExpires);
    }

    /**
     * Times the token's session out, as if its 30 days had passed: the next saved-token login
     * sends a new SMS code and answers IsSendSent true; other calls get 401.
     */
    public synchronized void expireSession(String iToken) {
        Session session = mSessions.get(iToken);
        if (session != null) {
            session.mExpires = LocalDateTime.now().minusSeconds(1);
        }
    }

    /**
     * Every registered device, one per PersonalNumber and UDID: the body the app sent.
     */
    public synchronized List<JsonNode> getDevices() {
        return new ArrayList<>(mDevices.values());
    }

    /**
     * The reads reported by the employee, as "Type:EntityID" (Type 1 item, 2 survey).
     */
    public synchronized Set<String> getReads(String iPersonalNumber) {
        Set<String> result = new LinkedHashSet<>();
        for (String read : mReads) {
            if (read.startsWith(iPersonalNumber + ":")) {
                result.add(read.substring(iPersonalNumber.length() + 1));
            }
        }
        return result;
    }

    /**
     * The stored answers of the employee to the survey ([{IDQuestion, Answer}]), or null.
     */
    public synchronized ArrayNode getSurveyAnswers(String iPersonalNumber, int iSurveyId) {
        ArrayNode answers = mSurveyAnswers.get(iPersonalNumber + ":" + iSurveyId);
        return answers == null ? null : answers.deepCopy();
    }

    /**
     * The IDs of the trainings the employee is registered to.
     */
    public synchronized Set<Integer> getTrainingRegistrations(String iPersonalNumber) {
        Set<Integer> result = new TreeSet<>();
        for (String registration : mTrainingRegistrations) {
            if (registration.startsWith(iPersonalNumber + ":")) {
                result.add(Integer.valueOf(registration.substring(iPersonalNumber.length() + 1)));
            }
        }
        return result;
    }

    /**
     * The stored senior forms ({FromEmployeeId, RecipientEmployeeId, Description, Date}).
     */
    public synchronized List<JsonNode> getSeniorForms() {
        return new ArrayList<>(mSeniorForms);
    }

    /**
     * The messages every login gets ({ID, Text, PushType, Param, Date}), live: a test may publish
     * one and must take it off again.
     */
    public synchronized ArrayNode getMessages() {
        return (ArrayNode) mSeed.path("Messages");
    }
    //endregion

    //region Login

    /**
     * POST api/login/employeeLogin. No code and no token: a new SMS code. A code: checks it and
     * opens a session. A token and no code: the employee's data again, or IsSendSent true with a
     * new SMS code when the session has timed out; an unknown or ended token gets 401.
     */
    public synchronized ObjectNode login(JsonNode iBody, String iToken) {
        String phone = digits(text(iBody.get("CellNumber")));
        JsonNode employee = null;
        for (JsonNode candidate : mEmployeesByNumber.values()) {
            if (!phone.isEmpty() && digits(candidate.path("CellNumber").asText()).equals(phone)) {
                employee = candidate;
            }
        }
        if (employee == null) {
            return failure(sf_NO_USER, "המשתמש אינו קיים במערכת");
        }
        if (!employee.path("Active").asBoolean()) {
            return failure(sf_NOT_ACTIVE, "המשתמש אינו פעיל");
        }
        String personalNumber = employee.path("PersonalNumber").asText();
        String smsCode = text(iBody.get("SmsCode"));
        if (smsCode != null && !smsCode.trim().isEmpty()) {
            return loginWithCode(employee, phone, smsCode.trim());
        }
        if (iToken == null) {
            sendSmsCode(phone);
            return success(loginContent(null, null, true));
        }
        Session session = mSessions.get(iToken);
        if (session == null || session.mEnded || !session.mPersonalNumber.equals(personalNumber)) {
            throw new Unauthorized();
        }
        if (!LocalDateTime.now().isBefore(session.mExpires)) {
            sendSmsCode(phone);
            return success(loginContent(null, null, true));
        }
        return success(loginContent(employee, iToken, false));
    }

    /**
     * GET api/login/logout. Ends the session if the token is known; always succeeds.
     */
    public synchronized ObjectNode logout(String iToken) {
        Session session = iToken == null ? null : mSessions.get(iToken);
        if (session != null) {
            session.mEnded = true;
        }
        return success(sf_JSON.booleanNode(true));
    }

    /**
     * The employee of an open session; throws Unauthorized otherwise.
     */
    public synchronized JsonNode authorize(String iToken) {
        if (iToken == null || !isSessionOpen(iToken)) {
            throw new Unauthorized();
        }
        return mEmployeesByNumber.get(mSessions.get(iToken).mPersonalNumber);
    }

    private ObjectNode loginWithCode(JsonNode iEmployee, String iPhone, String iCode) {
        LocalDateTime now = LocalDateTime.now();
        for (SmsCode code : mSmsCodes.getOrDefault(iPhone, Collections.<SmsCode>emptyList())) {
            if (code.mCode.equals(iCode) && now.isBefore(code.mExpires)) {
                // A repeated request with a used code gets the session it opened, while it is open.
                if (code.mToken == null || !isSessionOpen(code.mToken)) {
                    code.mToken = openSession(iEmployee.path("PersonalNumber").asText());
                }
                return success(loginContent(iEmployee, code.mToken, false));
            }
        }
        return failure(sf_WRONG_CODE, "הקוד שהוזן שגוי");
    }

    private String openSession(String iPersonalNumber) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session session = new Session();
        session.mPersonalNumber = iPersonalNumber;
        session.mExpires = LocalDateTime.now().plusDays(sf_SESSION_DAYS).withNano(0);
        mSessions.put(token.toString(), session);
        return token.toString();
    }

    /**
     * Makes a fresh code and writes it out, as there is no SMS here. Earlier unexpired codes stay
     * good, so a retried request does not spoil the code the user already has.
     */
    private void sendSmsCode(String iPhone) {
        SmsCode code = new SmsCode();
        code.mCode = String.valueOf(1000 + mRandom.nextInt(9000));
        code.mExpires = LocalDateTime.now().plusMinutes(sf_SMS_CODE_MINUTES);
        mSmsCodes.computeIfAbsent(iPhone, k -> new ArrayList<>()).add(code);
        System.out.println("SMS code for " + iPhone + ": " + code.mCode);
        System.out.flush();
    }

    private ObjectNode loginContent(JsonNode iEmployee, String iToken, boolean iIsSendSent) {
        ObjectNode login = sf_JSON.objectNode();
        login.putArray("PersonalAreaButtons");
        login.putArray("PersonalAreaAllActions");
        login.put("IsSendSent", iIsSendSent);
        login.put("LoginCode", 0);
        login.putNull("Token");
        login.put("AnalyticsId", mSeed.path("Settings").path("AnalyticsId").asText());
        login.putArray("Banners");
        login.putNull("Employee");
        login.putArray("Categories");
        login.putArray("Messages");
        if (iEmployee != null) {
            ObjectNode token = login.putObject("Token");
            token.put("Code", iToken);
            token.put("ExpiredDate", mSessions.get(iToken).mExpires.format(sf_DATE_TIME));
            login.set("Employee", employee(iEmployee));
            login.set("PersonalAreaButtons", pickAll(mSeed.path("PersonalAreaButtons"), sf_PERSONAL_KEYS));
            login.set("PersonalAreaAllActions", pickAll(mSeed.path("PersonalAreaAllActions"), sf_PERSONAL_KEYS));
            login.set("Banners", pickAll(mSeed.path("Banners"), sf_BANNER_KEYS));
            List<JsonNode> messages = new ArrayList<>();
            mSeed.path("Messages").forEach(messages::add);
            messages.sort((a, b) -> b.path("Date").asText().compareTo(a.path("Date").asText()));
            ArrayNode messagesOut = login.putArray("Messages");
            for (JsonNode message : messages) {
                messagesOut.add(pick(message, sf_MESSAGE_KEYS));
            }
            ArrayNode categories = login.putArray("Categories");
            for (JsonNode category : mSeed.path("Categories")) {
                if (category.path("Active").asBoolean(true)) {
                    categories.add(category(category));
                }
            }
        }
        ObjectNode result = sf_JSON.objectNode();
        for (String key : sf_LOGIN_KEYS) {
            result.set(key, login.get(key));
        }
        return result;
    }

    private ObjectNode employee(JsonNode iEmployee) {
        ObjectNode result = pick(iEmployee, sf_EMPLOYEE_KEYS);
        result.put("Active", iEmployee.path("Active").asBoolean() ? "1" : "0");
        result.put("CellNumber", dashed(iEmployee.path("CellNumber").asText()));
        return result;
    }

    private ObjectNode category(JsonNode iCategory) {
        ObjectNode result = pick(iCategory, sf_CATEGORY_KEYS);
        ArrayNode items = result.putArray("Items");
        for (JsonNode item : iCategory.path("Items")) {
            if (item.path("Active").asBoolean(true)) {
                items.add(pick(item, sf_ITEM_KEYS));
            }
        }
        ArrayNode surveys = result.putArray("Survey");
        for (JsonNode survey : iCategory.path("Survey")) {
            if (survey.path("Active").asBoolean(true)) {
                ObjectNode surveyOut = pick(survey, sf_SURVEY_KEYS);
                ArrayNode questions = surveyOut.putArray("Question");
                for (JsonNode question : survey.path("Question")) {
                    ObjectNode questionOut = pick(question, sf_QUESTION_KEYS);
                    questionOut.set("QuestionOption", pickAll(question.path("QuestionOption"), sf_OPTION_KEYS));
                    questions.add(questionOut);
                }
                surveys.add(surveyOut);
            }
        }
        result.set("Trainings", pickAll(iCategory.path("Trainings"), sf_TRAINING_KEYS));
        result.set("Galleries", pickAll(iCategory.path("Galleries"), sf_GALLERY_KEYS));
        ArrayNode faqs = result.putArray("FAQs");
        for (JsonNode faq : iCategory.path("FAQs")) {
            ObjectNode faqOut = pick(faq, sf_FAQ_KEYS);
            faqOut.set("AQs", pickAll(faq.path("AQs"), sf_AQ_KEYS));
            faqs.add(faqOut);
        }
        return result;
    }
    //endregion

    //region Data Calls

    /**
     * POST api/data/getAppSettings (no token).
     */
    public synchronized ObjectNode getAppSettings() {
        return success(mSeed.path("Settings").path("AppSettings").deepCopy());
    }

    /**
     * POST api/data/registerdevice: records the device by PersonalNumber and UDID.
     */
    public synchronized ObjectNode registerDevice(JsonNode iEmployee, JsonNode iBody) {
        if (!isSelf(iEmployee, iBody.get("PersonalNumber"))) {
            return failure(sf_FAILED, "מספר עובד שגוי");
        }
        mDevices.put(iEmployee.path("PersonalNumber").asText() + ":" + text(iBody.get("UDID")), iBody.deepCopy());
        return success(sf_JSON.booleanNode(true));
    }

    /**
     * POST api/badge/ReportRead: Type 1 is an item, 2 a survey.
     */
    public synchronized ObjectNode reportRead(JsonNode iEmployee, JsonNode iBody) {
        int type = number(iBody.get("Type"), 0);
        int id = number(iBody.get("EntityID"), 0);
        if (!isSelf(iEmployee, iBody.get("PersonalNumber")) || !(type == 1 && mItems.containsKey(id) || type == 2 && mSurveys.containsKey(id))) {
            return failure(sf_FAILED, "הפריט לא נמצא");
        }
        mReads.add(iEmployee.path("PersonalNumber").asText() + ":" + type + ":" + id);
        return success(sf_JSON.booleanNode(true));
    }

    /**
     * POST api/badge/GetBadges: per category, how many of its items and surveys the employee read.
     */
    public synchronized ObjectNode getBadges(JsonNode iEmployee) {
        String personalNumber = iEmployee.path("PersonalNumber").asText();
        ObjectNode content = sf_JSON.objectNode();
        ArrayNode badges = content.putArray("Badges");
        for (JsonNode category : mSeed.path("Categories")) {
            int count = 0;
            for (JsonNode item : category.path("Items")) {
                count += mReads.contains(personalNumber + ":1:" + item.path("ID").asInt()) ? 1 : 0;
            }
            for (JsonNode survey : category.path("Survey")) {
                count += mReads.contains(personalNumber + ":2:" + survey.path("ID").asInt()) ? 1 : 0;
            }
            ObjectNode badge = badges.addObject();
            badge.put("IDCategory", category.path("ID").asInt());
            badge.put("Count", count);
        }
        return success(content);
    }

    /**
     * POST api/survey/savesurveyquestions. The answers must all be to one survey's questions, each
     * in its question type's form, with every mandatory question answered. A new set replaces the
     * employee's earlier answers to that survey.
     */
    public synchronized ObjectNode saveSurvey(JsonNode iEmployee, JsonNode iBody) {
        JsonNode answers = iBody.path("answers");
        if (!answers.isArray() || answers.size() == 0) {
            return failure(sf_FAILED, "לא התקבלו תשובות");
        }
        Integer surveyId = null;
        Map<Integer, Set<String>> byQuestion = new HashMap<>();
        ArrayNode stored = sf_JSON.arrayNode();
        for (JsonNode answer : answers) {
            JsonNode question = mQuestions.get(number(answer.get("IDQuestion"), 0));
            String value = text(answer.get("Answer"));
            if (question == null || value == null || !isSelf(iEmployee, answer.get("PersonalNumber"))) {
                return failure(sf_FAILED, "תשובה לא תקינה");
            }
            int questionSurvey = question.path("IDSurvey").asInt();
            if (surveyId != null && surveyId != questionSurvey) {
                return failure(sf_FAILED, "התשובות שייכות ליותר מסקר אחד");
            }
            surveyId = questionSurvey;
            Set<String> values = byQuestion.computeIfAbsent(question.path("ID").asInt(), k -> new LinkedHashSet<>());
            if (!isValidAnswer(question, value) || question.path("Type").asInt() != 5 && !values.isEmpty()) {
                return failure(sf_FAILED, "תשובה לא תקינה לשאלה: " + question.path("Title").asText());
            }
            if (values.add(value)) {
                ObjectNode storedAnswer = stored.addObject();
                storedAnswer.put("IDQuestion", question.path("ID").asInt());
                storedAnswer.put("Answer", value);
            }
        }
        for (JsonNode question : mSurveys.get(surveyId).path("Question")) {
            if (question.path("Mandatory").asBoolean() && !byQuestion.containsKey(question.path("ID").asInt())) {
                return failure(sf_FAILED, "לא נענתה שאלת חובה: " + question.path("Title").asText());
            }
        }
        mSurveyAnswers.put(iEmployee.path("PersonalNumber").asText() + ":" + surveyId, stored);
        return success(sf_JSON.booleanNode(true));
    }

    private boolean isValidAnswer(JsonNode iQuestion, String iValue) {
        switch (iQuestion.path("Type").asInt()) {
            case 1:
                return iValue.matches("([01]\\d|2[0-3]):[0-5]\\d");
            case 2:
                try {
                    LocalDate.parse(iValue, sf_SURVEY_DATE);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            case 3:
            case 5:
                for (JsonNode option : iQuestion.path("QuestionOption")) {
                    if (option.path("QuestionText").asText().equals(iValue)) {
                        return true;
                    }
                }
                return false;
            case 4:
                // The app's range bar runs from 0 to Max, raised to 3 when Max is smaller.
                int value = number(sf_JSON.textNode(iValue), -1);
                return value >= 0 && value <= Math.max(iQuestion.path("Max").asInt(), 3);
            default:
                return true;
        }
    }
    //endregion

    //region Galleries And Trainings

    /**
     * POST api/galleries/GetGalleryImages: the gallery's image paths.
     */
    public synchronized ObjectNode getGalleryImages(JsonNode iBody) {
        JsonNode gallery = mGalleries.get(number(iBody.get("ID"), 0));
        if (gallery == null) {
            return failure(sf_FAILED, "הגלריה לא נמצאה");
        }
        return success(gallery.path("Images").deepCopy());
    }

    /**
     * GET api/galleries/GetGalleries (no token): every gallery.
     */
    public synchronized ObjectNode getGalleries() {
        ObjectNode content = sf_JSON.objectNode();
        ArrayNode galleries = content.putArray("Galleries");
        for (JsonNode gallery : mGalleries.values()) {
            galleries.add(pick(gallery, sf_GALLERY_KEYS));
        }
        return success(content);
    }

    /**
     * POST api/employee/getEmployeeTrainings: the IDs of the trainings the employee is registered to.
     */
    public synchronized ObjectNode getEmployeeTrainings(JsonNode iEmployee, JsonNode iBody) {
        if (!isSelf(iEmployee, iBody.get("PersonalNumber"))) {
            return failure(sf_FAILED, "מספר עובד שגוי");
        }
        ObjectNode content = sf_JSON.objectNode();
        ArrayNode trainings = content.putArray("Trainings");
        for (Integer id : getTrainingRegistrations(iEmployee.path("PersonalNumber").asText())) {
            trainings.add(id);
        }
        return success(content);
    }

    /**
     * POST api/employee/registerEmployeeTraining; a second registration is ALREADY_EXISTS.
     */
    public synchronized ObjectNode registerTraining(JsonNode iEmployee, JsonNode iBody) {
        int id = number(iBody.get("IDTraining"), 0);
        if (!isSelf(iEmployee, iBody.get("PersonalNumber")) || !mTrainings.containsKey(id)) {
            return failure(sf_FAILED, "ההדרכה לא נמצאה");
        }
        if (!mTrainingRegistrations.add(iEmployee.path("PersonalNumber").asText() + ":" + id)) {
            ObjectNode result = failure(sf_FAILED, "ALREADY_EXISTS");
            result.put("Content", false);
            return result;
        }
        return success(sf_JSON.booleanNode(true));
    }

    /**
     * POST api/employee/deleteEmployeeTraining; succeeds whenever the employee ends unregistered.
     */
    public synchronized ObjectNode deleteTraining(JsonNode iEmployee, JsonNode iBody) {
        int id = number(iBody.get("IDTraining"), 0);
        if (!isSelf(iEmployee, iBody.get("PersonalNumber")) || !mTrainings.containsKey(id)) {
            return failure(sf_FAILED, "ההדרכה לא נמצאה");
        }
        mTrainingRegistrations.remove(iEmployee.path("PersonalNumber").asText() + ":" + id);
        return success(sf_JSON.booleanNode(true));
    }
    //endregion

    //region Phone Book And Senior Forms

    /**
     * GET api/employee/getPhonebook, and POST api/employee/searchEmployees with iText: the active
     * employees listed in the phone book, by name; a text keeps those whose name, title, mail,
     * level, details or (for digits) phone numbers contain it.
     */
    public synchronized ObjectNode getPhonebook(String iText) {
        String text = iText == null ? null : iText.trim().toLowerCase();
        if (text != null && text.length() < 2) {
            return failure(sf_FAILED, "יש להזין לפחות שני תווים");
        }
        List<ObjectNode> employees = new ArrayList<>();
        for (JsonNode employee : mEmployeesByNumber.values()) {
            JsonNode book = employee.path("Phonebook");
            if (!employee.path("Active").asBoolean() || !book.isObject()) {
                continue;
            }
            ObjectNode row = sf_JSON.objectNode();
            row.put("PersonalNumber", employee.path("PersonalNumber").asInt());
            row.put("Name", employee.path("FirstName").asText() + " " + employee.path("LastName").asText());
            row.put("SubTitle", employee.path("Title").asText());
            row.put("level", book.path("level").asText());
            row.put("Mail", employee.path("Mail").asText());
            row.put("CellNumber", dashed(employee.path("CellNumber").asText()));
            row.put("OfficeNumber", book.path("OfficeNumber").asText());
            row.put("CompanyCode", employee.path("CompanyCode").asInt());
            row.put("ProfileImageUrl", book.path("ProfileImageUrl").asText());
            row.set("Properites", pickAll(book.path("Properites"), new String[]{"Caption", "Value"}));
            if (text == null || matches(row, text)) {
                employees.add(row);
            }
        }
        employees.sort((a, b) -> a.path("Name").asText().compareTo(b.path("Name").asText()));
        ObjectNode content = sf_JSON.objectNode();
        content.put("ShowProfileImages", mSeed.path("Settings").path("ShowProfileImages").asBoolean());
        content.putArray("Employees").addAll(employees);
        return success(content);
    }

    private boolean matches(JsonNode iRow, String iText) {
        StringBuilder haystack = new StringBuilder();
        for (String key : new String[]{"Name", "SubTitle", "Mail", "level"}) {
            haystack.append(iRow.path(key).asText()).append('\n');
        }
        for (JsonNode property : iRow.path("Properites")) {
            haystack.append(property.path("Caption").asText()).append('\n').append(property.path("Value").asText()).append('\n');
        }
        if (haystack.toString().toLowerCase().contains(iText)) {
            return true;
        }
        String textDigits = digits(iText);
        return iText.matches("[\\d\\s-]+") && (digits(iRow.path("CellNumber").asText()).contains(textDigits)
                || digits(iRow.path("OfficeNumber").asText()).contains(textDigits));
    }

    /**
     * POST api/seniorform/autocomplete: {"PersonalNumber": "First Last - Title"} for the active
     * senior managers other than the caller whose text contains the prefix.
     */
    public synchronized ObjectNode seniorAutocomplete(JsonNode iEmployee, JsonNode iBody) {
        String prefix = text(iBody.get("Prefix"));
        ObjectNode content = sf_JSON.objectNode();
        for (JsonNode employee : mEmployeesByNumber.values()) {
            String personalNumber = employee.path("PersonalNumber").asText();
            String name = seniorName(employee);
            if (name != null && !personalNumber.equals(iEmployee.path("PersonalNumber").asText())
                    && (prefix == null || name.contains(prefix.trim()))) {
                content.put(personalNumber, name);
            }
        }
        return success(content);
    }

    /**
     * POST api/seniorForm/save: stores the form once (a repeated identical form is not stored again).
     */
    public synchronized ObjectNode saveSeniorForm(JsonNode iEmployee, JsonNode iBody) {
        String description = text(iBody.get("Description"));
        JsonNode recipient = mEmployeesByNumber.get(String.valueOf(number(iBody.get("RecipientEmployeeId"), 0)));
        if (!isSelf(iEmployee, iBody.get("FromEmployeeId"))) {
            return failure(sf_FAILED, "מספר עובד שגוי");
        }
        if (description == null || description.trim().isEmpty()) {
            return failure(sf_FAILED, "יש לכתוב את תוכן הפנייה");
        }
        if (recipient == null || seniorName(recipient) == null || recipient == iEmployee) {
            return failure(sf_FAILED, "יש לבחור נמען מהרשימה");
        }
        ObjectNode form = sf_JSON.objectNode();
        form.put("FromEmployeeId", iEmployee.path("PersonalNumber").asInt());
        form.put("RecipientEmployeeId", recipient.path("PersonalNumber").asInt());
        form.put("Description", description);
        for (JsonNode stored : mSeniorForms) {
            if (stored.get("FromEmployeeId").equals(form.get("FromEmployeeId")) && stored.get("RecipientEmployeeId").equals(form.get("RecipientEmployeeId"))
                    && stored.get("Description").equals(form.get("Description"))) {
                return success(sf_JSON.booleanNode(true));
            }
        }
        form.put("Date", LocalDateTime.now().format(sf_DATE_TIME));
        mSeniorForms.add(form);
        return success(sf_JSON.booleanNode(true));
    }

    private String seniorName(JsonNode iEmployee) {
        if (!iEmployee.path("Senior").asBoolean() || !iEmployee.path("Active").asBoolean()) {
            return null;
        }
        return iEmployee.path("FirstName").asText() + " " + iEmployee.path("LastName").asText() + " - " + iEmployee.path("Title").asText();
    }
    //endregion

    //region Attendance

    /**
     * POST api/attendance/getReport: the month's days up to today (Sunday to Thursday are workdays
     * of the employee's DailyHours), each with its punches and sums, and the month's totals.
     */
    public synchronized ObjectNode getReport(JsonNode iEmployee, JsonNode iBody) {
        int month = number(iBody.get("Month"), 0);
        int year = number(iBody.get("Year"), 0);
        if (month < 1 || month > 12 || year < 2000 || year > 2100) {
            return failure(sf_FAILED, "חודש לא תקין");
        }
        String personalNumber = iEmployee.path("PersonalNumber").asText();
        double daily = iEmployee.path("DailyHours").asDouble(8.5);
        LocalDate today = LocalDate.now();
        YearMonth yearMonth = YearMonth.of(year, month);
        double total = 0, extra = 0, missing = 0;
        ObjectNode content = sf_JSON.objectNode();
        ArrayNode days = content.putArray("Days");
        for (LocalDate date = yearMonth.atDay(1); !date.isAfter(yearMonth.atEndOfMonth()) && !date.isAfter(today); date = date.plusDays(1)) {
            List<ObjectNode> punches = punches(personalNumber, date);
            boolean workday = isWorkday(date);
            boolean covered = false;
            double dayTotal = 0;
            ArrayNode enteranceExit = sf_JSON.arrayNode();
            for (ObjectNode punch : punches) {
                String entrance = text(punch.get("Entrance"));
                String exit = text(punch.get("Exit"));
                covered |= text(punch.get("ReportCode")) != null;
                if (entrance != null && exit != null) {
                    dayTotal += Math.max(0, Duration.between(LocalTime.parse(entrance), LocalTime.parse(exit)).toMinutes()) / 60.0;
                }
                ObjectNode pair = enteranceExit.addObject();
                pair.put("EnteranceTime", entrance);
                pair.put("ExitTime", exit);
                pair.put("ReportCode", text(punch.get("ReportCode")));
            }
            double standard = workday ? daily : 0;
            double dayExtra = round(Math.max(0, dayTotal - standard));
            // Today's shortfall is not known until the day ends.
            double dayMissing = workday && !covered && date.isBefore(today) ? round(Math.max(0, standard - dayTotal)) : 0;
            dayTotal = round(dayTotal);
            ObjectNode day = days.addObject();
            day.put("Date", date.atStartOfDay().format(sf_DATE_TIME));
            day.put("DayInWeek", sf_DAY_LETTERS[date.getDayOfWeek().getValue() - 1]);
            day.put("Color", dayMissing > 0 ? "#E53935" : dayExtra > 0 ? "#43A047" : "#000000");
            day.put("TotalSum", dayTotal);
            day.put("ExtraSum", dayExtra);
            day.put("MissingSum", dayMissing);
            day.set("EnteranceExit", enteranceExit);
            total += dayTotal;
            extra += dayExtra;
            missing += dayMissing;
        }
        JsonNode balances = iEmployee.path("Balances");
        ObjectNode sum = content.putObject("Sum");
        sum.put("TotalHours", round(total));
        sum.put("TotalExtraHours", round(extra));
        sum.put("TotalMissHours", round(missing));
        sum.put("IsApproved", yearMonth.isBefore(YearMonth.from(today)));
        sum.put("VacationBalance", balances.path("VacationBalance").asDouble());
        sum.put("IIllnessBalance", balances.path("IIllnessBalance").asDouble());
        sum.put("OptionalBalance", balances.path("OptionalBalance").asInt());
        sum.put("ObligBalance", balances.path("ObligBalance").asDouble());
        sum.put("InfoPageUrl", "custompages/OptionalDays.aspx?personalNumber=" + personalNumber + "&year=" + year + "&month=" + month);
        return success(content);
    }

    /**
     * The employee's punches on the date, by entrance time.
     */
    private List<ObjectNode> punches(String iPersonalNumber, LocalDate iDate) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode punch : mPunches) {
            if (punch.path("PersonalNumber").asText().equals(iPersonalNumber) && punch.path("Date").asText().equals(iDate.toString())) {
                result.add(punch);
            }
        }
        result.sort((a, b) -> a.path("Entrance").asText().compareTo(b.path("Entrance").asText()));
        return result;
    }

    private static boolean isWorkday(LocalDate iDate) {
        return iDate.getDayOfWeek() != DayOfWeek.FRIDAY && iDate.getDayOfWeek() != DayOfWeek.SATURDAY;
    }

    private static double round(double iValue) {
        return Math.round(iValue * 100) / 100.0;
    }
    //endregion

    //region Pages

    /**
     * custompages/Item.aspx?id=: the item's page, or null for an unknown or inactive item.
     */
    public synchronized String itemPage(String iId) {
        JsonNode item = mItems.get(number(sf_JSON.textNode(iId == null ? "" : iId), 0));
        if (item == null || !item.path("Active").asBoolean(true)) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(item.path("Title").asText())).append("</h1>\n");
        body.append("<h2>").append(escape(text(item.get("SubTitle")))).append("</h2>\n");
        String date = text(item.get("CreateDate"));
        if (date != null && date.length() >= 10) {
            body.append("<p class=\"date\">").append(date, 8, 10).append('.').append(date, 5, 7).append('.').append(date, 0, 4).append("</p>\n");
        }
        if (text(item.get("Image")) != null) {
            body.append("<img src=\"/").append(escape(item.path("Image").asText())).append("\" alt=\"\">\n");
        }
        body.append("<div>").append(item.path("Description").asText()).append("</div>\n");
        if (text(item.get("Video")) != null) {
            body.append("<p><a href=\"").append(escape(item.path("Video").asText())).append("\">וידאו</a></p>\n");
        }
        return page(item.path("Title").asText(), body.toString());
    }

    /**
     * custompages/OptionalDays.aspx (Sum.InfoPageUrl): the optional days taken in the month and the
     * balance left, or null for an unknown employee.
     */
    public synchronized String optionalDaysPage(String iPersonalNumber, String iYear, String iMonth) {
        JsonNode employee = iPersonalNumber == null ? null : mEmployeesByNumber.get(iPersonalNumber);
        int year = number(sf_JSON.textNode(String.valueOf(iYear)), 0);
        int month = number(sf_JSON.textNode(String.valueOf(iMonth)), 0);
        if (employee == null || month < 1 || month > 12) {
            return null;
        }
        StringBuilder body = new StringBuilder("<h1>טבלת ימי בחירה</h1>\n<p>חודש " + month + "/" + year + "</p>\n<table>\n<tr><th>תאריך</th><th>דיווח</th></tr>\n");
        Set<LocalDate> dates = new TreeSet<>();
        for (ObjectNode punch : mPunches) {
            LocalDate date = LocalDate.parse(punch.path("Date").asText());
            if (punch.path("PersonalNumber").asText().equals(iPersonalNumber) && date.getYear() == year && date.getMonthValue() == month
                    && "יום בחירה".equals(text(punch.get("ReportCode")))) {
                dates.add(date);
            }
        }
        for (LocalDate date : dates) {
            body.append("<tr><td>").append(date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).append("</td><td>יום בחירה</td></tr>\n");
        }
        body.append("</table>\n<p>יתרת ימי בחירה: ").append(employee.path("Balances").path("OptionalBalance").asInt()).append("</p>\n");
        return page("טבלת ימי בחירה", body.toString());
    }

    /**
     * A right-to-left Hebrew page; also used for "not found".
     */
    public static String page(String iTitle, String iBody) {
        return "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"he\">\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(iTitle) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px}img{max-width:100%}td,th{padding:4px 8px}</style></head>\n<body>\n"
                + iBody + "</body>\n</html>\n";
    }

    private static String escape(String iText) {
        return iText == null ? "" : iText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    //endregion

    //region Helpers

    public static ObjectNode envelope(JsonNode iContent, int iErrorCode, String iErrorMessage, boolean iSuccess) {
        ObjectNode result = sf_JSON.objectNode();
        result.set("Content", iContent == null ? sf_JSON.nullNode() : iContent);
        result.put("ErrorCode", iErrorCode);
        result.put("ErrorMessage", iErrorMessage);
        result.put("Success", iSuccess);
        return result;
    }

    private static ObjectNode success(JsonNode iContent) {
        return envelope(iContent, 0, null, true);
    }

    private static ObjectNode failure(int iErrorCode, String iErrorMessage) {
        return envelope(null, iErrorCode, iErrorMessage, false);
    }

    /**
     * True when the body's personal number is absent or is the session employee's.
     */
    private static boolean isSelf(JsonNode iEmployee, JsonNode iPersonalNumber) {
        String value = text(iPersonalNumber);
        return value == null || value.trim().equals(iEmployee.path("PersonalNumber").asText());
    }

    /**
     * Exactly the given keys, in that order; a key the source lacks is null.
     */
    private static ObjectNode pick(JsonNode iSource, String[] iKeys) {
        ObjectNode result = sf_JSON.objectNode();
        for (String key : iKeys) {
            JsonNode value = iSource.get(key);
            result.set(key, value == null ? sf_JSON.nullNode() : value.deepCopy());
        }
        return result;
    }

    private static ArrayNode pickAll(JsonNode iSources, String[] iKeys) {
        ArrayNode result = sf_JSON.arrayNode();
        for (JsonNode source : iSources) {
            result.add(pick(source, iKeys));
        }
        return result;
    }

    /**
     * A string or number as text; null for absent or JSON null.
     */
    private static String text(JsonNode iNode) {
        return iNode == null || iNode.isNull() || iNode.isMissingNode() ? null : iNode.asText();
    }

    /**
     * A number or a numeric string as an int; iDefault otherwise.
     */
    private static int number(JsonNode iNode, int iDefault) {
        if (iNode != null && iNode.isNumber()) {
            return iNode.asInt();
        }
        try {
            return Integer.parseInt(text(iNode).trim());
        } catch (RuntimeException e) {
            return iDefault;
        }
    }

    private static String digits(String iText) {
        return iText == null ? "" : iText.replaceAll("\\D", "");
    }

    /**
     * "0501234567" as "050-1234567", the form the app sends.
     */
    private static String dashed(String iPhone) {
        String digits = digits(iPhone);
        return digits.length() == 10 ? digits.substring(0, 3) + "-" + digits.substring(3) : iPhone;
    }
    //endregion
}
