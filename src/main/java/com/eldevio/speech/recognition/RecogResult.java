/*
 * Parses one recogniser JSON payload into its result type and candidate texts, so callers can ask
 * whether it is a partial, final or NLU result. Parsing never throws. Malformed JSON is logged and
 * yields an instance that keeps whatever fields were set before the failure.
 */
package com.eldevio.speech.recognition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别结果: the JSON the recogniser hands with "asr.partial"
 * ({"results_recognition":[...],"result_type":"partial_result|final_result|nlu_result","error":0,...}).
 */
public class RecogResult {
    private static final String PARTIAL_RESULT = "partial_result";
    private static final String FINAL_RESULT = "final_result";
    private static final String NLU_RESULT = "nlu_result";

    private String[] resultsRecognition;
    private String resultType;

    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // This is read before the error check, so an errored payload still reports its type. A
            // missing key gives an empty string, which matches none of the three types.
            result.resultType = json.optString("result_type");
            // A missing error key counts as 0. Any nonzero error leaves resultsRecognition null.
            if (json.optInt("error") == 0) {
                JSONArray arr = json.optJSONArray("results_recognition");
                if (arr != null) {
                    String[] recogs = new String[arr.length()];
                    for (int i = 0; i < recogs.length; i++) {
                        recogs[i] = arr.getString(i);
                    }
                    // The array is assigned only after every element is copied, so an exception
                    // partway through leaves the field null rather than half filled.
                    result.resultsRecognition = recogs;
                }
            }
        } catch (JSONException e) {
            // A failure before result_type was read leaves resultType null, and then all three is*
            // checks return false.
            e.printStackTrace();
        }
        return result;
    }

    public boolean isFinalResult() {
        return FINAL_RESULT.equals(resultType);
    }

    public boolean isPartialResult() {
        return PARTIAL_RESULT.equals(resultType);
    }

    public boolean isNluResult() {
        return NLU_RESULT.equals(resultType);
    }

    /**
     * Returns null when the payload had an error, had no array, or failed to parse.
     */
    public String[] getResultsRecognition() {
        return resultsRecognition;
    }
}
