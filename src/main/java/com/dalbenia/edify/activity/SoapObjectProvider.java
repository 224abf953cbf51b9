/*
 * Posts SOAP 1.1 requests to the school server's Service.asmx and turns each reply into a flat
 * SoapObject of string properties. The four named methods convert their ids to decimal strings,
 * append the school API key and delegate to call. call builds the envelope, sends it with
 * HttpURLConnection and reads the reply with a pull parser. Every method blocks on network I/O, so
 * it must run off the main thread, where Android rejects network access.
 */
package com.dalbenia.edify.activity;

import android.content.Context;
import android.util.Xml;

import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Utility;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * the school server's SOAP calls: each posts an envelope and answers the reply's values as a SoapObject; run off the main thread
 */
public class SoapObjectProvider {

    /**
     * Used as the request element's xmlns, as the prefix of the SOAPAction header and as the
     * namespace of the result object.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    public static SoapObject GetStudentDetailsLearning(Context context, int studentEnrollmentId, int academicYearId) throws Exception {
        return call(context, "GetStudentDetails_Learning",
                "StudentEnrollmentID", String.valueOf(studentEnrollmentId),
                "AcademicYearID", String.valueOf(academicYearId),
                "apikey", Utility.getSchoolApiKey(context));
    }

    // exams and report cards
    public static SoapObject GetStudentOnlineExaminations(Context context, int studentEnrollmentId, int academicYearId) throws Exception {
        return call(context, "GET_StudentOnlineExaminations",
                "StudentEnrollmentID", String.valueOf(studentEnrollmentId),
                "AcademicYearID", String.valueOf(academicYearId),
                "apikey", Utility.getSchoolApiKey(context));
    }

    public static SoapObject GetStudentOnlineExaminationsAnswers(Context context, int studentEnrollmentId, int onlineExaminationId) throws Exception {
        return call(context, "GET_StudentOnlineExaminations_Answers",
                "StudentEnrollmentID", String.valueOf(studentEnrollmentId),
                "OnlineExaminationID", String.valueOf(onlineExaminationId),
                "apikey", Utility.getSchoolApiKey(context));
    }

    public static SoapObject GetOnlineExaminationSyllabus(Context context, int onlineExaminationId) throws Exception {
        return call(context, "GET_OnlineExaminationSyllabus",
                "OnlineExaminationID", String.valueOf(onlineExaminationId),
                "apikey", Utility.getSchoolApiKey(context));
    }

    // names and values alternate in params
    public static SoapObject call(Context context, String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + " xmlns=\"" + NAMESPACE + "\">");
        for (int i = 0; i < params.length; i += 2) {
            body.append('<').append(params[i]).append('>').append(escape(params[i + 1])).append("</").append(params[i]).append('>');
        }
        body.append("</").append(method).append("></soap:Body></soap:Envelope>");

        // A system property edify.server.url, when set, overrides the string resource.
        // Service.asmx is resolved against the base as a relative URL: a base path ending in a
        // slash gets it appended, otherwise its last segment is replaced.
        String server = System.getProperty("edify.server.url", context.getString(R.string.server_url));
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(server), "Service.asmx").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", NAMESPACE + method);
        // If writing the body fails, the connection is released before the exception propagates.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        }
        SoapObject result = new SoapObject(NAMESPACE, method + "Response");
        // getInputStream throws for an HTTP error status, so a server fault reaches the caller as
        // an IOException; the finally block still disconnects.
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            boolean inResponse = false;
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    // Latched with |=: once an element whose name ends with method + "Response"
                    // opens, text inside it and everything after it is collected.
                    inResponse |= name.endsWith(method + "Response");
                } else if (event == XmlPullParser.TEXT && inResponse && name != null) {
                    // Each text run is added as a property named after the element holding it, so
                    // nesting is flattened and a repeated name gives repeated properties. For
                    // example, a compact <MResponse><MResult><Id>5</Id></MResult></MResponse>
                    // yields one property, Id = "5". Text right after an opening tag, including
                    // whitespace before a child tag, is also added under that tag's name.
                    result.addProperty(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Cleared on every closing tag so text between a closing tag and the next
                    // opening tag is not attributed to the closed element.
                    name = null;
                }
            }
        } finally {
            connection.disconnect();
        }
        return result;
    }

    private static String escape(String text) {
        // & is replaced first so the ampersands of the entities added next are not escaped twice;
        // for example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which XML
        // element text allows.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
