// Stand-in for the app's backend, which can't be had: its in-memory data. The seed (companies,
// positions, activities, hot keywords, other applicants) is read from seed.json on the class
// path; users, sessions' SMS codes, resumes, favourites and applications are made at run time.
// Also holds the rules shared by several areas: the match score of a resume against a position
// and the status steps of an application.
package com.obrodor.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

    // ---------------------------------------------------------------- seed (from seed.json)

    static class Company {
        String id, name, industry_id, scale, nature, description, homepage, address;
        int staff;
        double tenure;
        List<String> tags = new ArrayList<>();
    }

    static class Position {
        String id, name, company, city, function_id, rank, department, requirement, description;
        String source = "", source_url; // a position taken from another job site, applied for on its page
        int[] salary;
        int number, minutes_ago;
        List<String> features = new ArrayList<>();
        transient long published; // millis
        transient long seq;       // updated_sequence: publish time in epoch seconds
    }

    static class Activity {
        String id, type, company, desc;
        List<String> positions = new ArrayList<>();
        // a topic (types 3 and 5, ContentApi): its article, whose content holds the image keys,
        // and the companies a type 3 topic lists
        String name, content, is_banner_show_in_content = "1", is_name_show_in_content = "1";
        List<ContentImg> content_img = new ArrayList<>();
        List<String> companies = new ArrayList<>();
    }

    /** An image of a topic's article: where its key stands in the content, its picture and size. */
    static class ContentImg {
        String key, image;
        int width, height;
    }

    static class Hot {
        String id, name, function_id, industry_id, corp_id;
    }

    /** What the scoring and the BI figures read: cities, salary wish, educations and works. */
    static class Profile {
        String name;
        List<String> cities = new ArrayList<>();
        double salary_from, salary_to;
        List<Map<String, String>> educations = new ArrayList<>();
        List<Map<String, String>> works = new ArrayList<>();
    }

    static class Applicant extends Profile {
        List<String> applied = new ArrayList<>();
    }

    Map<String, String> cities, functions, industries;
    List<Company> companies;
    List<Position> positions;
    List<Activity> activities;
    List<Hot> hots;
    List<Applicant> applicants;

    // ---------------------------------------------------------------- run-time data

    static class User {
        String id, phone, password;
        /** user[...] and contact[...] fields as the app saved them, by bare name. */
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, Map<String, String>> educations = new LinkedHashMap<>();
        final Map<String, Map<String, String>> works = new LinkedHashMap<>();
        /** position id -> favourite id */
        final Map<String, String> favorites = new LinkedHashMap<>();
        final List<String> searches = new ArrayList<>();
        byte[] avatar;
        int avatarVersion;
        String isPrivate = "0";

        String get(String key) {
            String v = info.get(key);
            return v == null ? "" : v;
        }

        boolean hasResume() {
            return !get("name").isEmpty() && !educations.isEmpty();
        }

        Profile profile() {
            Profile p = new Profile();
            p.name = get("name");
            for (String c : get("expect_city_ids").split(",")) {
                if (!c.trim().isEmpty()) {
                    p.cities.add(c.trim());
                }
            }
            p.salary_from = salary(get("expect_salary_from"));
            p.salary_to = salary(get("expect_salary_to"));
            p.educations.addAll(educations.values());
            p.works.addAll(works.values());
            return p;
        }
    }

    static class Application {
        String id, userId, positionId;
        long appliedAt, lastStep, updatedAt;
        String isRead = "N";
        int[] path;
        int step;
        final List<Map<String, Object>> history = new ArrayList<>();

        String status() {
            return String.valueOf(path[step]);
        }

        boolean finished() {
            return FINISHED.contains(status());
        }
    }

    static final Map<String, String> STATUS = new LinkedHashMap<>();
    static final Set<String> FINISHED = new HashSet<>();

    static {
        STATUS.put("1", "已投递");
        STATUS.put("2", "已查看");
        STATUS.put("3", "初筛通过");
        STATUS.put("4", "邀请面试");
        STATUS.put("5", "不合适");
        STATUS.put("7", "已结束");
        STATUS.put("8", "流程终止");
        FINISHED.add("5");
        FINISHED.add("7");
        FINISHED.add("8");
    }

    final transient Map<String, String> smsCodes = new HashMap<>();
    /** "site:account" -> the captcha last drawn for a resume import (AccountApi). */
    final transient Map<String, String> captchas = new HashMap<>();
    final transient Map<String, User> users = new LinkedHashMap<>();
    final transient Map<String, Application> applications = new LinkedHashMap<>();
    final transient Map<String, String> featureIds = new HashMap<>();
    transient int nextId = 100;
    /** Position feedback reports and statistics pings (ContentApi), each as the parameters sent. */
    final transient List<Map<String, String>> feedbacks = new ArrayList<>();
    final transient List<Map<String, String>> statistics = new ArrayList<>();
    /** Ids of the messages read and the status replies to interview messages (DiscoveryApi). */
    final transient Set<String> readMessages = new HashSet<>();
    final transient List<Map<String, String>> statusReplies = new ArrayList<>();

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found next to " + Store.class.getName());
        }
        Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        long base = System.currentTimeMillis() / 1000;
        for (Position p : s.positions) {
            // distinct sequences even for equal ages: the id breaks ties
            p.seq = base - p.minutes_ago * 60L - Integer.parseInt(p.id) % 60;
            p.published = p.seq * 1000;
            for (String f : p.features) {
                if (!s.featureIds.containsKey(f)) {
                    s.featureIds.put(f, String.valueOf(s.featureIds.size() + 1));
                }
            }
        }
        return s;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Position position(String id) {
        for (Position p : positions) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User addUser(String phone, String password) {
        User u = new User();
        u.id = String.valueOf(10000 + users.size() + 1);
        u.phone = phone;
        u.password = password;
        u.info.put("phone", phone);
        users.put(u.id, u);
        return u;
    }

    /** Profiles of everyone else who applied to this position: seeded applicants and users with a resume. */
    List<Profile> applicantsOf(String positionId, User except) {
        List<Profile> out = new ArrayList<>();
        for (Applicant a : applicants) {
            if (a.applied.contains(positionId)) {
                out.add(a);
            }
        }
        for (Application app : applications.values()) {
            User u = users.get(app.userId);
            if (app.positionId.equals(positionId) && u != except && u.hasResume()) {
                out.add(u.profile());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- applications

    Application apply(User u, Position p, long now) {
        Application a = new Application();
        a.id = newId();
        a.userId = u.id;
        a.positionId = p.id;
        a.appliedAt = a.lastStep = a.updatedAt = now;
        // a resume that fits goes on to an interview; one that doesn't is turned down
        a.path = score(u.profile(), p) >= 55 ? new int[]{1, 2, 3, 4, 7} : new int[]{1, 2, 5};
        record(a, now);
        applications.put(a.id, a);
        return a;
    }

    /** Moves applications one step: forced, or those whose last step is older than STEP_MILLIS. */
    int advanceApplications(String userId, boolean force) {
        long now = System.currentTimeMillis();
        int moved = 0;
        for (Application a : applications.values()) {
            if ((userId != null && !a.userId.equals(userId)) || a.step >= a.path.length - 1) {
                continue;
            }
            if (force || now - a.lastStep >= BackendServer.STEP_MILLIS) {
                long t = force ? now : a.lastStep + BackendServer.STEP_MILLIS;
                a.step++;
                a.lastStep = a.updatedAt = t;
                a.isRead = "N";
                record(a, t);
                moved++;
            }
        }
        return moved;
    }

    void record(Application a, long t) {
        Map<String, Object> h = BackendServer.map("id", newId(), "application_id", a.id, "status", a.status());
        if ("4".equals(a.status())) {
            Position p = position(a.positionId);
            Company c = company(p.company);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(t);
            cal.add(Calendar.DAY_OF_MONTH, 3);
            cal.set(Calendar.HOUR_OF_DAY, 14);
            cal.set(Calendar.MINUTE, 0);
            String when = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", cal);
            h.put("remark", BackendServer.map("title", p.name + "面试邀请", "stage", "初试",
                    "contact", "人事部 王女士", "phone", "400-800-" + p.company.substring(1) + "0",
                    "interview_corporation", c.name, "interview_location", c.address,
                    "interview_time", when, "interview_map_url", "https://map.example/search?q=" + c.address,
                    "candidate_id", a.userId, "tob_position_id", p.id, "tob_position_url", ""));
        }
        h.put("created_at", BackendServer.time(t));
        h.put("updated_at", BackendServer.time(t));
        a.history.add(h);
    }

    // ---------------------------------------------------------------- matching

    /** Match of a resume to a position, 0..100: city, salary wish, title/major relevance, industry, education. */
    int score(Profile r, Position p) {
        double s = 0;
        s += r.cities.isEmpty() ? 10 : r.cities.contains(p.city) ? 20 : 0;
        if (r.salary_from <= 0 && r.salary_to <= 0) {
            s += 5;
        } else if ((r.salary_from <= 0 || r.salary_from <= p.salary[1])
                && (r.salary_to <= 0 || r.salary_to >= p.salary[0])) {
            s += 10;
        }
        StringBuilder mine = new StringBuilder();
        for (Map<String, String> w : r.works) {
            mine.append(w.get("position_name")).append(' ');
        }
        for (Map<String, String> e : r.educations) {
            mine.append(e.get("discipline_name")).append(' ');
        }
        Set<String> want = grams(p.name + " " + functions.get(p.function_id));
        want.removeAll(COMMON);
        Set<String> have = grams(mine.toString());
        int hit = 0;
        for (String g : want) {
            if (have.contains(g)) {
                hit++;
            }
        }
        s += 50 * Math.min(1.0, hit * 1.5 / Math.max(1, want.size()));
        String industry = industries.get(company(p.company).industry_id);
        for (Map<String, String> w : r.works) {
            if (industry.equals(w.get("industry_name"))) {
                s += 10;
                break;
            }
        }
        s += r.educations.isEmpty() ? 0 : 10;
        return (int) Math.max(5, Math.min(100, Math.round(s)));
    }

    /** Bigrams too common in job titles to tell them apart. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("开发", "发工", "工程", "程师", "经理", "专员", "高级", "资深", "助理"));

    /** Lower-case words of Latin letters/digits and the bigrams of Chinese text. */
    static Set<String> grams(String text) {
        Set<String> out = new HashSet<>();
        Matcher m = Pattern.compile("[A-Za-z0-9+#]+|[\\u4e00-\\u9fff]+").matcher(text == null ? "" : text);
        while (m.find()) {
            String t = m.group();
            if (t.charAt(0) < 0x4e00) {
                out.add(t.toLowerCase());
            } else if (t.length() == 1) {
                out.add(t);
            } else {
                for (int i = 0; i + 1 < t.length(); i++) {
                    out.add(t.substring(i, i + 2));
                }
            }
        }
        return out;
    }

    /** Years of one work record, from "yyyy-MM"-like start and end (so_far "Y" or no end: now). */
    static double years(Map<String, String> work) {
        double start = monthOf(work.get("start_time"));
        double end = "Y".equalsIgnoreCase(work.get("so_far")) || monthOf(work.get("end_time")) < 0
                ? monthOf(BackendServer.time(System.currentTimeMillis())) : monthOf(work.get("end_time"));
        return start < 0 || end < start ? 0 : (end - start) / 12.0;
    }

    private static double monthOf(String s) {
        Matcher m = Pattern.compile("(\\d{4})\\D*(\\d{1,2})?").matcher(s == null ? "" : s);
        if (!m.find()) {
            return -1;
        }
        return Integer.parseInt(m.group(1)) * 12 + (m.group(2) == null ? 0 : Integer.parseInt(m.group(2)) - 1);
    }

    /** Salary wish in k per month: a value of 1000 or more is taken as yuan. */
    static double salary(String s) {
        try {
            double v = Double.parseDouble(s.trim());
            return v >= 1000 ? v / 1000 : v;
        } catch (Exception e) {
            return 0;
        }
    }
}
