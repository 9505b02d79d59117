/*
 * Stand-in for the app's backend web API (RequestStringBuilder's base URL), which cannot be had
 * here: a small HTTP server on 127.0.0.1 that answers the app's calls from StubState, serves the
 * item and optional-days pages and plain placeholder images. It collapses doubled slashes and
 * routes paths case-insensitively.
 * Start: java -cp <classes>:<jackson jars> backend.StubServer [port], from the project root.
 */
package backend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    //region Member Variables

    public static final String sf_SEED_FILE = "stubs/seed.json";
    private static final String sf_JSON_TYPE = "application/json; charset=utf-8";
    private static final String sf_HTML_TYPE = "text/html; charset=utf-8";
    private static final ObjectMapper sf_MAPPER = new ObjectMapper();

    private final StubState mState;
    private final HttpServer mServer;
    /**
     * "METHOD path" (path in lower case) of the calls that need an open session, each given the
     * session's employee and the body.
     */
    private final Map<String, BiFunction<JsonNode, JsonNode, ObjectNode>> mSecuredCalls = new HashMap<>();
    //endregion

    //region Public Methods

    /**
     * Loads stubs/seed.json (relative to the working directory) and listens on 127.0.0.1:iPort
     * (0 = any free port).
     */
    public static StubServer start(int iPort) throws IOException {
        return new StubServer(new StubState(sf_MAPPER.readTree(new File(sf_SEED_FILE))), iPort);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * The base URL for the app, e.g. "http://127.0.0.1:8080/" (ends with "/").
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public StubState getState() {
        return mState;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + server.getUrl());
    }
    //endregion

    //region Private Methods

    private StubServer(StubState iState, int iPort) throws IOException {
        mState = iState;
        mSecuredCalls.put("POST /api/data/registerdevice", mState::registerDevice);
        mSecuredCalls.put("POST /api/badge/getbadges", (employee, body) -> mState.getBadges(employee));
        mSecuredCalls.put("POST /api/badge/reportread", mState::reportRead);
        mSecuredCalls.put("POST /api/survey/savesurveyquestions", mState::saveSurvey);
        mSecuredCalls.put("POST /api/galleries/getgalleryimages", (employee, body) -> mState.getGalleryImages(body));
        mSecuredCalls.put("POST /api/employee/getemployeetrainings", mState::getEmployeeTrainings);
        mSecuredCalls.put("POST /api/employee/registeremployeetraining", mState::registerTraining);
        mSecuredCalls.put("POST /api/employee/deleteemployeetraining", mState::deleteTraining);
        mSecuredCalls.put("GET /api/employee/getphonebook", (employee, body) -> mState.getPhonebook(null));
        mSecuredCalls.put("POST /api/employee/searchemployees", (employee, body) -> mState.getPhonebook(body.path("Text").asText("")));
        mSecuredCalls.put("POST /api/attendance/getreport", mState::getReport);
        mSecuredCalls.put("POST /api/seniorform/autocomplete", mState::seniorAutocomplete);
        mSecuredCalls.put("POST /api/seniorform/save", mState::saveSeniorForm);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), iPort), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private void handle(HttpExchange iExchange) {
        try {
            // The request target as sent: java.net.URI would read "//api/..." as a host name.
            String target = iExchange.getRequestURI().toString().replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", "");
            int queryStart = target.indexOf('?');
            String path = ("/" + (queryStart < 0 ? target : target.substring(0, queryStart))).replaceAll("/{2,}", "/");
            Map<String, String> query = query(queryStart < 0 ? "" : target.substring(queryStart + 1));
            String call = iExchange.getRequestMethod().toUpperCase(Locale.ROOT) + " " + path.toLowerCase(Locale.ROOT);
            String token = iExchange.getRequestHeaders().getFirst("Authorization");
            token = token == null || token.trim().isEmpty() ? null : token.trim();
            byte[] rawBody = iExchange.getRequestBody().readAllBytes();
            JsonNode body = rawBody.length == 0 ? null : sf_MAPPER.readTree(rawBody);
            body = body == null || !body.isObject() ? sf_MAPPER.createObjectNode() : body;

            if (call.startsWith("GET /uploadedimages/")) {
                send(iExchange, 200, "image/png", png(path.toLowerCase(Locale.ROOT)));
            } else if (call.equals("GET /custompages/item.aspx") || call.equals("GET /custompages/optionaldays.aspx")) {
                String page = call.endsWith("item.aspx") ? mState.itemPage(query.get("id"))
                        : mState.optionalDaysPage(query.get("personalnumber"), query.get("year"), query.get("month"));
                send(iExchange, page == null ? 404 : 200, sf_HTML_TYPE,
                        (page == null ? StubState.page("לא נמצא", "<h1>הדף המבוקש לא נמצא</h1>\n") : page).getBytes(StandardCharsets.UTF_8));
            } else {
                ObjectNode result = call(call, body, token);
                if (result == null) {
                    sendJson(iExchange, 404, StubState.envelope(null, 404, "No such call: " + call, false));
                } else {
                    sendJson(iExchange, 200, result);
                }
            }
        } catch (StubState.Unauthorized e) {
            iExchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            sendJson(iExchange, 401, StubState.envelope(null, 401, e.getMessage(), false));
        } catch (JsonProcessingException e) {
            sendJson(iExchange, 400, StubState.envelope(null, 400, "The body is not JSON", false));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(iExchange, 500, StubState.envelope(null, 500, String.valueOf(e), false));
        } finally {
            iExchange.close();
        }
    }

    /**
     * The JSON answer of a call, or null when there is no such call.
     */
    private ObjectNode call(String iCall, JsonNode iBody, String iToken) {
        switch (iCall) {
            case "POST /api/login/employeelogin":
                return mState.login(iBody, iToken);
            case "GET /api/login/logout":
                return mState.logout(iToken);
            case "POST /api/data/getappsettings":
                return mState.getAppSettings();
            case "GET /api/galleries/getgalleries":
                return mState.getGalleries();
            default:
                BiFunction<JsonNode, JsonNode, ObjectNode> securedCall = mSecuredCalls.get(iCall);
                return securedCall == null ? null : securedCall.apply(mState.authorize(iToken), iBody);
        }
    }

    /**
     * The query's parameters, names in lower case.
     */
    private static Map<String, String> query(String iQuery) {
        Map<String, String> result = new HashMap<>();
        for (String pair : iQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                result.put(decode(pair.substring(0, equals)).toLowerCase(Locale.ROOT), decode(pair.substring(equals + 1)));
            }
        }
        return result;
    }

    private static String decode(String iText) {
        try {
            return URLDecoder.decode(iText, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return iText;
        }
    }

    private static void sendJson(HttpExchange iExchange, int iStatus, JsonNode iBody) {
        try {
            send(iExchange, iStatus, sf_JSON_TYPE, sf_MAPPER.writeValueAsBytes(iBody));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange iExchange, int iStatus, String iType, byte[] iBody) throws IOException {
        iExchange.getResponseHeaders().set("Content-Type", iType);
        iExchange.sendResponseHeaders(iStatus, iBody.length);
        iExchange.getResponseBody().write(iBody);
    }

    /**
     * A 16x16 PNG of one colour, picked from the path so that each image looks different.
     */
    private static byte[] png(String iPath) throws IOException {
        int size = 16;
        int rgb = (iPath.hashCode() & 0x7F7F7F) + 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(pixels.toByteArray());
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(size);
        headerData.writeInt(size);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(result, "IHDR", header.toByteArray());
        chunk(result, "IDAT", compressed.toByteArray());
        chunk(result, "IEND", new byte[0]);
        return result.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream iOut, String iType, byte[] iData) throws IOException {
        DataOutputStream out = new DataOutputStream(iOut);
        CRC32 crc = new CRC32();
        crc.update(iType.getBytes(StandardCharsets.US_ASCII));
        crc.update(iData);
        out.writeInt(iData.length);
        out.writeBytes(iType);
        out.write(iData);
        out.writeInt((int) crc.getValue());
    }
    //endregion
}
