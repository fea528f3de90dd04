/*
 * Holds a fixed report-reason catalog as a JSON array string. It has three groups, each with a
 * reportTypeInfo label and a reportInfoSet array of objects carrying a reportInfo label. These
 * keys match the ReportTypeModel and ReportInfoModel properties, so Gson can read the string
 * straight into them.
 */
package patriarch.interflow.model

/**
 * The groups hold six, three and one entries, in that order. The Kotlin escape \\/ becomes \/ in
 * the string, which a JSON parser reads as a plain slash.
 */
const val JSON = "[\n" +
        "  {\n" +
        "    \"reportTypeInfo\" : \"发布色情违\\/法信息\",\n" +
        "    \"reportInfoSet\" : [\n" +
        "      {\n" +
        "        \"reportInfo\" : \"色情低俗\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"政治敏感\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"违法暴力\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"血腥暴恐\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"涉赌\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"侵犯公民个人信息\"\n" +
        "      }\n" +
        "    ]\n" +
        "  },\n" +
        "  {\n" +
        "    \"reportTypeInfo\" : \"存在欺诈骗钱行为\",\n" +
        "    \"reportInfoSet\" : [\n" +
        "      {\n" +
        "        \"reportInfo\" : \"网络兼职诈骗\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"金融欺诈\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"reportInfo\" : \"其他欺诈方式\"\n" +
        "      }\n" +
        "    ]\n" +
        "  },\n" +
        "  {\n" +
        "    \"reportTypeInfo\" : \"存在其他违法行为\",\n" +
        "    \"reportInfoSet\" : [\n" +
        "      {\n" +
        "        \"reportInfo\" : \"其他违规\"\n" +
        "      }\n" +
        "    ]\n" +
        "  }\n" +
        "]"
