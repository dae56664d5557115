// Stand-in for the app's REST server: answers every page key of ServiceConstants on data seeded from
// stubs/server/seed.json and kept in memory while it runs. Run it with main (port in args[0], 18080
// by default) or start it from a test with StubServer.start(port).
package com.selbebex.carsangam.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.ResponseException;

import static fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT;
import static fi.iki.elonen.NanoHTTPD.getMimeTypeForFile;
import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/**
 * POST /api/&lt;page key&gt; (form-encoded or multipart) answers JSON; errors are HTTP 200 with
 * error true, error_code and message. GET /images/&lt;name&gt; serves uploaded files, and small
 * generated PNGs for the image names the seed mentions. Its state is public for tests.
 */
public class StubServer {

    public static final File SEED = new File("stubs/server/seed.json");

    public final int pageSize;
    public final List<Make> makes;
    public final List<Colour> colours;
    public final List<City> cities;
    public final List<User> users;
    public final List<Dealer> dealers;
    /** Oldest first; lists answer newest first. */
    public final List<Car> cars;
    public final List<News> news;
    public final List<Notification> notifications;
    /** The parameters of each enquiry (SendEnqiry) and dealer enquiry (DealerEnquiry), in order. */
    public final List<Map<String, String>> enquiries = new ArrayList<>();
    public final List<Map<String, String>> dealerEnquiries = new ArrayList<>();
    public final List<Sms> smsOutbox = new ArrayList<>();
    /** Uploaded files by image name. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** How many requests each path got, counted as they arrive. */
    public final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private final NanoHTTPD http;
    private final Set<String> seededImages = new HashSet<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int lastCarId;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, false);
        System.out.println("Stub server listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "18080"));
    }

    public static StubServer start(int port) throws IOException {
        return start(port, true);
    }

    private static StubServer start(int port, boolean daemon) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, daemon);
        return server;
    }

    public void stop() {
        http.stop();
    }

    private StubServer(int port) throws IOException {
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                requests.merge(session.getUri(), 1, Integer::sum);
                return StubServer.this.serve(session);
            }
        };
        Seed seed;
        try (Reader reader = Files.newBufferedReader(SEED.toPath(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        pageSize = seed.page_size;
        makes = seed.makes;
        colours = seed.colours;
        cities = seed.cities;
        users = seed.users;
        dealers = seed.dealers;
        news = seed.news;
        notifications = seed.notifications;
        cars = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < seed.cars.size(); i++) {
            Car car = seed.cars.get(i);
            String error = fill(car, car.dealer_id != null);
            if (error != null) throw new IllegalStateException("seed car " + (i + 1) + ": " + error);
            car.created_date = car.updated_date = date(now - TimeUnit.HOURS.toMillis(seed.cars.size() - i));
            car.car_id = String.valueOf(++lastCarId);
            cars.add(car);
            for (CarImage image : car.car_image_list) seededImages.add(image.image_name);
        }
        for (int i = 0; i < news.size(); i++) {
            news.get(i).modified_date = date(now - TimeUnit.HOURS.toMillis(i + 1));
            seededImages.add(news.get(i).news_image);
        }
        for (int i = 0; i < notifications.size(); i++) {
            notifications.get(i).timestamp = date(now - TimeUnit.MINUTES.toMillis(30 * (i + 1)));
        }
        for (Dealer dealer : dealers) seededImages.add(dealer.dealer_logo);
    }

    /** The text of the last SMS sent, or null. */
    public synchronized String lastSms() {
        return smsOutbox.isEmpty() ? null : smsOutbox.get(smsOutbox.size() - 1).text;
    }

    private synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (session.getMethod() == Method.GET && uri.startsWith("/images/")) {
                return image(uri.substring("/images/".length()));
            }
            if (session.getMethod() == Method.POST && uri.startsWith("/api/")) {
                Map<String, String> params = new HashMap<>();
                Map<String, Upload> uploads = new TreeMap<>();
                readBody(session, params, uploads);
                Map<String, Object> answer = handle(uri.substring("/api/".length()), params, uploads);
                if (answer != null) {
                    return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
    }

    /**
     * Text parts of a multipart body that carry a content type (as loopj sends them) land in temp
     * files without a file name; they are read back as parameters.
     */
    private void readBody(IHTTPSession session, Map<String, String> params, Map<String, Upload> uploads)
            throws IOException, ResponseException {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue().get(0);
            String path = files.get(name);
            if (path == null) {
                params.put(name, value);
            } else if (value == null || value.isEmpty()) {
                params.put(name, new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } else {
                uploads.put(name, new Upload(value, Files.readAllBytes(Paths.get(path))));
            }
        }
    }

    private Map<String, Object> handle(String page, Map<String, String> p, Map<String, Upload> uploads) {
        switch (page) {
            case "AppInfo":
                return appInfo();
            case "login":
                return login(p);
            case "Signup_Mobile":
                return signup(p);
            case "Verify_Mobile":
                return verify(p);
            case "DealerLogin":
                return dealerLogin(p);
            case "DealerHome":
                return dealerHome(p);
            case "CarList":
            case "Recent_Car_List":
                return page("car_list", carsWhere(c -> c.available()), p);
            case "DealerList":
                return page("dealer_list", dealers.stream().map(this::dealerJson).collect(Collectors.toList()), p);
            case "NewsList":
                return page("news_list", news, p);
            case "NotificationList":
                return page("notification_list", notifications, p);
            case "MyStock":
                return myStock(p);
            case "DealerStock":
                return dealerStock(p);
            case "dealeraddnewcar":
                return addCar(p, true, uploads);
            case "customeraddnewcar":
                return addCar(p, false, uploads);
            case "DeleteStock":
            case "SoldOut":
                return setStatus(page, p);
            case "SendEnqiry":
                return enquiry(p, enquiries, "Enquiry sent to the seller");
            case "DealerEnquiry":
                return enquiry(p, dealerEnquiries, "Enquiry sent to the dealer");
            default:
                return null;
        }
    }

    private Map<String, Object> appInfo() {
        Map<String, Object> answer = ok("App info");
        answer.put("car_make_list", makes);
        answer.put("colour_list", colours);
        answer.put("city_list", cities);
        answer.put("update_status", 0);
        return answer;
    }

    private Map<String, Object> login(Map<String, String> p) {
        User user = user(p.get("email_id"));
        if (user == null) return error(501, "Email not registered");
        if (!user.mobile_verified) {
            sendCode(user);
            return error(500, "Mobile number not verified. OTP sent to registered mobile no");
        }
        Map<String, Object> answer = ok("Login successful");
        Map<String, String> info = new LinkedHashMap<>();
        info.put("username", user.username);
        info.put("email_id", user.email_id);
        info.put("mobile_no", user.mobile_no);
        info.put("user_type", user.user_type);
        answer.put("user_info", info);
        return answer;
    }

    private Map<String, Object> signup(Map<String, String> p) {
        String email = p.get("email_id");
        String mobile = p.get("mobile_no");
        if (email == null || email.isEmpty()) return error(602, "Email is required");
        if (mobile == null || !mobile.matches("\\d{10}")) return error(602, "Enter a valid 10 digit mobile number");
        if (user(email) != null) return error(601, "Email already registered");
        User user = new User();
        user.username = p.get("username");
        user.email_id = email;
        user.mobile_no = mobile;
        user.user_type = p.get("user_type");
        user.gcm_id = p.get("gcm_id");
        user.device_id = p.get("device_id");
        users.add(user);
        sendCode(user);
        return ok("OTP sent to " + mobile);
    }

    private Map<String, Object> verify(Map<String, String> p) {
        User user = user(p.get("email_id"));
        if (user == null) return error(501, "Email not registered");
        if (user.otp == null || !user.otp.equals(p.get("mobile_otp"))) return error(400, "Invalid OTP");
        user.otp = null;
        user.mobile_verified = true;
        return ok("Mobile number verified");
    }

    private Map<String, Object> dealerLogin(Map<String, String> p) {
        for (Dealer dealer : dealers) {
            if (dealer.username.equals(p.get("username")) && dealer.password.equals(p.get("password"))) {
                Map<String, Object> answer = ok("Login successful");
                Map<String, String> details = new LinkedHashMap<>();
                details.put("dealer_id", dealer.id);
                details.put("company_name", dealer.company_name);
                details.put("dealer_logo", dealer.dealer_logo);
                answer.put("dealer_details", details);
                return answer;
            }
        }
        return error(400, "Invalid username or password");
    }

    private Map<String, Object> dealerHome(Map<String, String> p) {
        Dealer dealer = dealer(p.get("dealer_id"));
        if (dealer == null) return error(400, "Unknown dealer");
        List<Car> own = carsWhere(c -> c.dealer_id.equals(dealer.id) && !c.delete_status);
        long sold = own.stream().filter(c -> c.sold_status).count();
        Map<String, Object> answer = ok("Dealer home");
        answer.put("total_stocks", own.size());
        answer.put("sold_out_cars", String.valueOf(sold));
        answer.put("current_stocks", String.valueOf(own.size() - sold));
        List<Car> others = carsWhere(c -> c.available() && !c.dealer_id.equals("0") && !c.dealer_id.equals(dealer.id));
        answer.put("car_list", others.subList(0, Math.min(pageSize, others.size())));
        return answer;
    }

    private Map<String, Object> myStock(Map<String, String> p) {
        Dealer dealer = dealer(p.get("dealer_id"));
        if (dealer == null) return error(400, "Unknown dealer");
        return page("car_list", carsWhere(c -> c.dealer_id.equals(dealer.id)), p);
    }

    /** stock_dealer_id given: that dealer's cars; else the cars of dealers other than dealer_id. */
    private Map<String, Object> dealerStock(Map<String, String> p) {
        String self = p.get("dealer_id");
        String shown = p.get("stock_dealer_id");
        if (dealer(self) == null || (shown != null && dealer(shown) == null)) return error(400, "Unknown dealer");
        return page("car_list", carsWhere(c -> c.available() && !c.dealer_id.equals("0")
                && (shown != null ? c.dealer_id.equals(shown) : !c.dealer_id.equals(self))), p);
    }

    /** A dealer's car (dealer_id), or a customer's car (its owner, city and area). */
    private Map<String, Object> addCar(Map<String, String> p, boolean byDealer, Map<String, Upload> uploads) {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) fields.addProperty(entry.getKey(), entry.getValue());
        fields.addProperty("vehicle_number", p.get("vehicle_no"));
        fields.addProperty("dealer_name", p.get("customer_name"));
        fields.addProperty("dealer_phoneno", p.get("mobile"));
        fields.addProperty("dealer_email", p.get("email"));
        Car car = gson.fromJson(fields, Car.class);
        String error = fill(car, byDealer);
        if (error != null) return error(400, error);
        car.car_id = String.valueOf(++lastCarId);
        car.created_date = car.updated_date = date(System.currentTimeMillis());
        for (Upload upload : uploads.values()) {
            String extension = upload.fileName.contains(".") ? upload.fileName.substring(upload.fileName.lastIndexOf('.')) : ".jpg";
            CarImage image = new CarImage();
            image.image_name = "car_" + car.car_id + "_" + car.car_image_list.size() + extension;
            images.put(image.image_name, upload.bytes);
            car.car_image_list.add(image);
        }
        cars.add(car);
        return ok(byDealer ? "Car added to your stock" : "Your car has been posted");
    }

    /** Names the make, model and colour, and the seller: its dealer, or the city and area given. */
    private String fill(Car car, boolean byDealer) {
        Make make = byId(makes, car.make_id);
        Model model = make == null ? null : byId(make.model_list, car.model_id);
        if (model == null) return "Choose a valid make and model";
        car.car = make.description;
        car.car_model = model.model_name;
        Colour colour = byId(colours, car.colour_id);
        car.colour = colour == null ? null : colour.colour_name;
        if (car.car_image_list == null) car.car_image_list = new ArrayList<>();
        if (byDealer) {
            Dealer dealer = dealer(car.dealer_id);
            if (dealer == null) return "Unknown dealer";
            car.dealer_name = dealer.company_name;
            car.dealer_email = dealer.email_id;
            car.dealer_phoneno = dealer.contact_no;
            car.dealer_address = dealer.office_address;
            car.dealer_city = dealer.city_name;
            car.dealer_area = dealer.area_name;
            car.dealer_logo = dealer.dealer_logo;
        } else {
            City city = byId(cities, car.city_id);
            Area area = city == null ? null : byId(city.area_list, car.area_id);
            if (area == null) return "Choose a valid city and area";
            car.dealer_id = "0";
            car.dealer_city = city.city_name;
            car.dealer_area = area.area_name;
        }
        return null;
    }

    /** DeleteStock and SoldOut: status "1" deletes or marks sold, "0" restores or marks unsold. */
    private Map<String, Object> setStatus(String page, Map<String, String> p) {
        Car car = car(p.get("vehicle_id"));
        if (car == null) return error(400, "Car not found");
        boolean on = "1".equals(p.get("status"));
        if (page.equals("DeleteStock")) car.delete_status = on;
        else car.sold_status = on;
        car.updated_date = date(System.currentTimeMillis());
        return ok(page.equals("DeleteStock") ? (on ? "Car deleted" : "Car restored") : (on ? "Car marked sold" : "Car marked unsold"));
    }

    private Map<String, Object> enquiry(Map<String, String> p, List<Map<String, String>> log, String message) {
        if (car(p.get("vehicle_id")) == null) return error(400, "Car not found");
        log.add(p);
        return ok(message);
    }

    /** One page (page_no, 1-based) of items with total_count and page_count; an empty page is an error. */
    private Map<String, Object> page(String listName, List<?> items, Map<String, String> p) {
        int pageNo = p.get("page_no") == null ? 1 : Integer.parseInt(p.get("page_no"));
        int from = Math.max(0, (pageNo - 1) * pageSize);
        List<?> page = from >= items.size() ? Collections.emptyList() : items.subList(from, Math.min(items.size(), from + pageSize));
        Map<String, Object> answer = page.isEmpty() ? error(400, "No record found") : ok("Success");
        answer.put(listName, page);
        answer.put("total_count", items.size());
        answer.put("page_count", (items.size() + pageSize - 1) / pageSize);
        return answer;
    }

    private Response image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null && seededImages.contains(name)) bytes = placeholder(name);
        if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "No image " + name);
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), new ByteArrayInputStream(bytes), bytes.length);
    }

    /** A small PNG in a colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Color colour = new Color(name.hashCode() & 0xffffff);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? colour.getRGB() : colour.darker().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Sends "OTP:1234 is your verification code": four digits right after the first colon. */
    private void sendCode(User user) {
        user.otp = String.valueOf(1000 + random.nextInt(9000));
        Sms sms = new Sms();
        sms.mobile_no = user.mobile_no;
        sms.text = "OTP:" + user.otp + " is your verification code";
        smsOutbox.add(sms);
        System.out.println(sms.text);
    }

    private List<Car> carsWhere(Predicate<Car> test) {
        List<Car> found = cars.stream().filter(test).collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    private JsonObject dealerJson(Dealer dealer) {
        JsonObject json = gson.toJsonTree(dealer).getAsJsonObject();
        json.remove("username");
        json.remove("password");
        json.add("car_list", gson.toJsonTree(carsWhere(c -> c.available() && c.dealer_id.equals(dealer.id))));
        return json;
    }

    private User user(String email) {
        for (User user : users) if (user.email_id.equalsIgnoreCase(String.valueOf(email))) return user;
        return null;
    }

    private Dealer dealer(String id) {
        for (Dealer dealer : dealers) if (dealer.id.equals(id)) return dealer;
        return null;
    }

    private Car car(String id) {
        for (Car car : cars) if (car.car_id.equals(id)) return car;
        return null;
    }

    private static <T extends Item> T byId(List<T> items, String id) {
        for (T item : items) if (String.valueOf(item.id).equals(id)) return item;
        return null;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", true);
        answer.put("error_code", code);
        answer.put("message", message);
        return answer;
    }

    private static class Seed {
        int page_size;
        List<Make> makes;
        List<Colour> colours;
        List<City> cities;
        List<User> users;
        List<Dealer> dealers;
        List<Car> cars;
        List<News> news;
        List<Notification> notifications;
    }

    private static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public static class Item {
        public int id;
    }

    public static class Make extends Item {
        public int make_id;
        public String description;
        public List<Model> model_list;
    }

    public static class Model extends Item {
        public String model_name;
    }

    public static class Colour extends Item {
        public String colour_name;
    }

    public static class City extends Item {
        public String city_name;
        public List<Area> area_list;
    }

    public static class Area extends Item {
        public String area_name;
    }

    public static class User {
        public String username, email_id, mobile_no, user_type, gcm_id, device_id;
        public boolean mobile_verified;
        /** The latest code sent, until it is verified. */
        public String otp;
    }

    public static class Dealer {
        public String id, username, password, company_name, email_id, contact_no, website, office_address,
                city_name, area_name, dealer_logo, latitude, longitude;
    }

    /** A car as the app reads it, plus the ids it was posted with. dealer_id is "0" for a customer's car. */
    public static class Car {
        public String car_id, dealer_id, make_id, model_id, colour_id, city_id, area_id, car, car_model, colour,
                version, year, kilometer, price, dealer_price, transmission, fuel, vehicle_condition, body_type,
                board_type, insurance, no_of_owners, vehicle_number, loan, register_at, extra_feature_text,
                dealer_name, dealer_email, dealer_phoneno, dealer_address, dealer_city, dealer_area, dealer_logo,
                created_date, updated_date;
        public List<CarImage> car_image_list;
        public boolean delete_status, sold_status;

        boolean available() {
            return !delete_status && !sold_status;
        }
    }

    public static class CarImage {
        public String image_name;
    }

    public static class News {
        public String news_id, news_title, news_desc, news_image, modified_date;
    }

    public static class Notification {
        public String type, message, timestamp;
    }

    public static class Sms {
        public String mobile_no, text;
    }
}
