// Stand-in for the app's backend server (not in this repository), in-memory, for tests and the start command: lookups and articles.
package com.dorromex.yiguo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorromex.yiguo.server.ApiReply.obj;

/**
 * The lookup lists of the profile forms, the region list, the articles (as JSON list and as the
 * HTML page the app's WebView loads), the coin values and the version check.
 */
final class LookupApi {
    void register(BackendServer server) {
        server.handle("Public/get_height_list", call -> ApiReply.data(Lookups.HEIGHTS));
        server.handle("Public/get_weight_list", call -> ApiReply.data(Lookups.WEIGHTS));
        server.handle("Public/get_body_list", call -> ApiReply.data(Lookups.BODIES));
        server.handle("Public/get_annual_income_list", call -> ApiReply.data(Lookups.ANNUAL_INCOMES));
        server.handle("Public/get_show_type_list", call -> ApiReply.data(Lookups.SHOW_TYPES));
        server.handle("Public/get_expected_object_list", call -> ApiReply.data(Lookups.EXPECTED_OBJECTS));
        server.handle("Public/get_work_list", call -> ApiReply.data(Lookups.workTree()));
        server.handle("Region/get_district_code", call -> ApiReply.data(Lookups.regionTree()));
        server.handle("Public/get_article_list", this::articleList);
        server.handle("Public/get_article_info", this::articlePage);
        server.handle("Public/get_fruit_value", this::fruitValue);
        server.handle("Public/version", this::version);
    }

    /** ChatBean: the service QR code and the help articles. */
    private ApiReply articleList(ApiCall call) {
        call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : Lookups.HELP_ARTICLES) {
            list.add(obj("id", id, "article_name", Lookups.ARTICLES.get(id)[0], "jump_url", Lookups.articleUrl(id)));
        }
        return ApiReply.data(obj("qr_code", Lookups.SERVICE_QR_CODE, "list", list));
    }

    /** GET /Api/Public/get_article_info/id/N: 1 user agreement, 2 privacy, 3 FAQ, 4 distribution rules, 5 service. */
    private ApiReply articlePage(ApiCall call) {
        String[] article = Lookups.ARTICLES.get(call.param("id"));
        if (article == null) {
            return ApiReply.html(page("文章不存在", new String[]{"您访问的文章不存在或已下线。"}));
        }
        String[] paragraphs = new String[article.length - 1];
        System.arraycopy(article, 1, paragraphs, 0, paragraphs.length);
        return ApiReply.html(page(article[0], paragraphs));
    }

    /** IntroduceBean: what verification and reviews add to or take from the fruit value. */
    private ApiReply fruitValue(ApiCall call) {
        call.user();
        return ApiReply.data(obj("woman_auth", "50", "woman_people_auth", "20", "woman_unlock", "10",
                "good", "5", "bad", "5"));
    }

    /** VersionsBean: the version code set with setAppVersion (the installed one), so no update is offered. */
    private ApiReply version(ApiCall call) {
        return ApiReply.data(obj("version", String.valueOf(call.server().appVersion()),
                "version_link", "https://backend.example/download/yiguo.apk"));
    }

    private static String page(String title, String[] paragraphs) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title>")
                .append("<style>body{font-family:sans-serif;margin:16px;line-height:1.7;color:#333}h3{text-align:center}</style>")
                .append("</head><body>\n<h3>").append(escape(title)).append("</h3>\n");
        for (String paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
