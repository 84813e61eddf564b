/*
 * Working replacement for the app's SOAP backend (the real one cannot be had): a small HTTPS
 * server on the JDK's own HttpsServer that answers the 52 operations of SecurityService,
 * ChatService, ManagementService and appservice .asmx under /wcfappservices/, and serves the
 * pictures and gift images at the addresses it hands out. State and rules: Store. Its key is the
 * one the JSSE setting javax.net.ssl.keyStore names (the build makes target/backend.p12).
 *
 * Start it alone with the README's command.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import backend.Store.Fault;
import backend.Store.Gift;
import backend.Store.Message;
import backend.Store.Phrase;
import backend.Store.Picture;
import backend.Store.User;

public class BackendServer {

    public static final String NS = "nuvomind.ForSingles.Gateway.Server.WCFAppServices";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final int PAGE_SIZE = 10;
    private static final int THUMBS_PAGE_SIZE = 20;
    private static final int PHRASES_PAGE_SIZE = 20;

    /** The service each operation belongs to. */
    private static final Map<String, String> SERVICES = new HashMap<String, String>();

    static {
        service("SecurityService", "UserRegister", "UserRegisterMultiPlatform", "UserAuthenticate",
                "UserAuthenticateMultiPlatform", "PasswordRestore", "PasswordReset", "CreditsBuy", "RegisterWithFacebook",
                "RegisterWithFacebookMultiPlatform", "ConnectWithFacebook", "ConnectWithFacebookMultiPlatform",
                "UpdateDetailsFacebook", "VerifyAccount");
        service("appservice", "ThumbsResultsGet", "ThumbsSearchByPhrase", "SearchResultsGet", "MapResultsGet",
                "UserFriendResultsGet", "UserBlacklistResultsGet", "WhoWatchedMeResultsGet", "UserInformerResultsGet",
                "UserRatesResultsGet", "UserProfileGet", "UserFriendAdd", "UserFriendRemove", "UserInformerAdd",
                "UserInformerRemove", "UserBlock", "UserUnBlock", "UserCreditsGet", "UserGiftsLoad", "UserGiftResultsGet",
                "GiftBuy", "ShareProfileUsingEmail");
        service("ChatService", "ChatResultsGet", "ChatGetMessages", "GetInteractiveInfo", "GetInteractiveInfoChatScreen",
                "ChatSendMessage", "ChatSendImage", "ChatSendAudio", "ChatDeleteMessages");
        service("ManagementService", "SearchProfileGet", "SearchProfileSet", "UserInfoGet", "UserInfoSet", "UserInfoImageSet",
                "UserInfoImageDelete", "UserInfoImageSetPrimary", "ChatQuickPhrasesGet", "ChatQuickPhraseUpload", "GiftsLoad");
    }

    private static void service(String service, String... operations) {
        for (String operation : operations) {
            SERVICES.put(operation, service);
        }
    }

    public final Store store = new Store();
    private final HttpsServer http;

    /** A server on 127.0.0.1 at that port (0: any free one), with the data of that file (null: the shipped one). */
    public BackendServer(int port, String dataFile) throws Exception {
        InputStream data = dataFile != null ? new FileInputStream(dataFile) : BackendServer.class.getResourceAsStream("data.xml");
        try {
            store.load(data);
        } finally {
            data.close();
        }
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                System.getProperty("forSingles.serverData"));
        System.out.println("Replacement server listening on 127.0.0.1:" + server.getPort()
                + " (run the app with -DforSingles.serverDomain=127.0.0.1:" + server.getPort() + ")");
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET")) {
                serveImage(exchange, path);
                return;
            }
            byte[] request = exchange.getRequestBody().readAllBytes();
            String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
            int status = 200;
            String body;
            try {
                body = answer(path, request, base);
            } catch (Fault fault) {
                status = 500;
                body = "<soap:Fault><faultcode>" + fault.code + "</faultcode><faultstring>" + Out.escape(fault.getMessage())
                        + "</faultstring><detail /></soap:Fault>";
            }
            byte[] response = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"" + XSI + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, response.length);
            exchange.getResponseBody().write(response);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
                // the exchange is closed below
            }
        } finally {
            exchange.close();
        }
    }

    private void serveImage(HttpExchange exchange, String path) throws Exception {
        byte[] bytes = null;
        String contentType = "image/png";
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[1].equals("img")) {
            Picture picture = store.pictureById(Long.parseLong(parts[2]));
            if (picture != null) {
                bytes = picture.bytes;
                contentType = picture.contentType;
            }
        } else if (parts.length == 3 && parts[1].equals("gift")) {
            Gift gift = store.gifts.get(Long.parseLong(parts[2]));
            bytes = gift == null ? null : gift.bytes;
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    /** The Body of the answer to one SOAP request. */
    private String answer(String path, byte[] request, String base) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
        Element header = first(child(envelope, "Header"));
        Element op = first(child(envelope, "Body"));
        String name = op.getLocalName();
        String service = SERVICES.get(name);
        if (service == null || !path.equalsIgnoreCase("/wcfappservices/" + service + ".asmx")) {
            throw new Fault(0, "No operation " + name + " at " + path);
        }
        Request r = new Request(op, header);
        Out out = new Out();
        Object result = operation(name, r, out, base);
        return "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + (result != null ? Out.escape(String.valueOf(result)) : out)
                + "</" + name + "Result></" + name + "Response>";
    }

    /** The parameters and header of one request. */
    private class Request {
        final Element op;
        final Element header;

        Request(Element op, Element header) {
            this.op = op;
            this.header = header;
        }

        String text(String name) {
            return BackendServer.text(child(op, name));
        }

        int integer(String name, int faultCode) {
            try {
                return Integer.parseInt(text(name).trim());
            } catch (Exception e) {
                throw new Fault(faultCode, "Bad " + name);
            }
        }

        long number(String name, int faultCode) {
            try {
                return Long.parseLong(text(name).trim());
            } catch (Exception e) {
                throw new Fault(faultCode, "Bad " + name);
            }
        }

        boolean flag(String name) {
            return "true".equalsIgnoreCase(text(name));
        }

        List<Integer> ints(Element list, int faultCode) {
            List<Integer> values = new ArrayList<Integer>();
            for (Node node = list == null ? null : list.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    try {
                        values.add(Integer.valueOf(node.getTextContent().trim()));
                    } catch (Exception e) {
                        throw new Fault(faultCode, "Bad list value");
                    }
                }
            }
            return values;
        }

        String head(String name) {
            return header == null ? null : BackendServer.text(child(header, name));
        }

        User caller() {
            return store.caller(head("UserToken"), head("Latitude"), head("Longitude"), head("UserLCID"));
        }

        String lcid() {
            String lcid = head("UserLCID");
            return lcid != null ? lcid : "1033";
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element first(Element parent) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of an element; null when it is absent or nil. */
    private static String text(Element element) {
        if (element == null || "true".equals(element.getAttributeNS(XSI, "nil")) || "true".equals(element.getAttributeNS(XSI, "null"))) {
            return null;
        }
        return element.getTextContent();
    }

    /**
     * Runs one operation: returns the text of a primitive result, or writes a complex one to out
     * and returns null.
     */
    private Object operation(String name, Request r, Out out, String base) {
        switch (name) {
        // ---- SecurityService
        case "UserRegister":
        case "UserRegisterMultiPlatform": {
            User user = store.register(r.text("email"), true, r.text("password"), r.text("nickname"), r.text("birthdate"),
                    r.integer("genderTypeId", 4));
            user.searchProfile.lists.put("PartnerGenderTypeIds", r.ints(child(r.op, "partnerGenderTypeIds"), 4));
            user.meetingTypeIds = r.ints(child(r.op, "meetingTypeIds"), 4);
            user.searchProfile.lists.put("MeetingTypeIds", new ArrayList<Integer>(user.meetingTypeIds));
            return store.newToken(user);
        }
        case "UserAuthenticate":
        case "UserAuthenticateMultiPlatform": {
            User user = store.userByEmail(r.text("email"));
            if (user == null || user.password == null || !user.password.equals(r.text("password"))) {
                throw new Fault(2, "Invalid user name or password");
            }
            return store.newToken(user);
        }
        case "PasswordRestore": {
            User user = store.userByEmail(r.text("email"));
            if (user == null) {
                throw new Fault(3, "E-mail address not found");
            }
            if (user.password == null) {
                throw new Fault(27, "This account has no password");
            }
            store.passwordMails.add(user.email);
            return true;
        }
        case "PasswordReset": {
            User caller = r.caller();
            if (Store.isBlank(r.text("newPassword"))) {
                throw new Fault(11, "Empty password");
            }
            caller.password = r.text("newPassword");
            return true;
        }
        case "CreditsBuy":
            return store.buyCredits(r.caller(), r.integer("packageId", 39));
        case "RegisterWithFacebook":
        case "RegisterWithFacebookMultiPlatform": {
            User user = store.register(r.text("email"), false, null, r.text("nickname"), r.text("birthdate"), r.integer("genderTypeId", 4));
            return store.newToken(user);
        }
        case "ConnectWithFacebook":
        case "ConnectWithFacebookMultiPlatform": {
            User user = store.userByEmail(r.text("email"));
            if (user == null || Store.isBlank(r.text("token"))) {
                throw new Fault(3, "E-mail address not found");
            }
            return store.newToken(user);
        }
        case "UpdateDetailsFacebook": {
            User caller = r.caller();
            if (r.text("name") != null) caller.name = r.text("name");
            if (r.text("birthdate") != null) caller.birthday = r.text("birthdate");
            if (r.text("about") != null) caller.about = r.text("about");
            if (r.text("activities") != null) caller.activities = r.text("activities");
            if (r.text("interests") != null) caller.interests = r.text("interests");
            if (r.text("relationship_status") != null) caller.relationshipStatus = r.text("relationship_status");
            if (r.text("profileImage") != null) caller.profileImage = r.text("profileImage");
            return true;
        }
        case "VerifyAccount":
            return store.userByEmail(r.text("email")) != null;

        // ---- appservice
        case "ThumbsResultsGet": {
            User caller = r.caller();
            List<User> found = store.search(caller, r.flag("loadOfflineUsers"), r.flag("showWithImagesOnly"),
                    r.integer("radius", 13), caller.latitude, caller.longitude);
            thumbs(out, base, caller, Store.page(found, r.integer("pageNumber", 13), THUMBS_PAGE_SIZE));
            return null;
        }
        case "ThumbsSearchByPhrase": {
            User caller = r.caller();
            String phrase = String.valueOf(r.text("searchPhrase")).trim().toLowerCase(Locale.ROOT);
            List<User> found = new ArrayList<User>();
            for (User user : store.search(caller, true, false, 0, caller.latitude, caller.longitude)) {
                String text = (user.name + " " + user.headline + " " + user.about + " " + user.interests + " " + user.activities)
                        .toLowerCase(Locale.ROOT);
                if (text.contains(phrase)) {
                    found.add(user);
                }
            }
            thumbs(out, base, caller, found);
            return null;
        }
        case "SearchResultsGet": {
            User caller = r.caller();
            List<User> found = store.search(caller, r.flag("loadOfflineUsers"), false, r.integer("radius", 13),
                    caller.latitude, caller.longitude);
            results(out, base, caller, Store.page(found, r.integer("pageNumber", 13), PAGE_SIZE), null);
            return null;
        }
        case "MapResultsGet": {
            User caller = r.caller();
            Double latitude = caller.latitude, longitude = caller.longitude;
            if (r.text("mapCenterLatitude") != null && r.text("mapCenterLongitude") != null) {
                latitude = Double.valueOf(r.text("mapCenterLatitude"));
                longitude = Double.valueOf(r.text("mapCenterLongitude"));
            }
            out.open("Results");
            int row = 0;
            for (User user : store.search(caller, r.flag("loadOfflineUsers"), r.flag("showWithImagesOnly"), 0, latitude, longitude)) {
                if (user.latitude == null) {
                    continue;
                }
                out.open("MapResultInfo").el("RowNumber", ++row).el("UserId", user.id).el("Name", user.name)
                        .el("Latitude", user.latitude).el("Longitude", user.longitude);
                entry(out, base, caller, user);
                out.close("MapResultInfo");
            }
            out.close("Results");
            return null;
        }
        case "UserFriendResultsGet": {
            User caller = r.caller();
            results(out, base, caller, Store.page(store.users(caller.friends), r.integer("pageNumber", 13), PAGE_SIZE), null);
            return null;
        }
        case "UserBlacklistResultsGet": {
            User caller = r.caller();
            results(out, base, caller, Store.page(store.users(caller.blocked), r.integer("pageNumber", 13), PAGE_SIZE), null);
            return null;
        }
        case "UserInformerResultsGet": {
            User caller = r.caller();
            results(out, base, caller, Store.page(store.users(caller.follows), r.integer("pageNumber", 13), PAGE_SIZE), null);
            return null;
        }
        case "WhoWatchedMeResultsGet": {
            User caller = r.caller();
            List<Long> viewers = new ArrayList<Long>(caller.watchers.keySet());
            Collections.reverse(viewers);
            results(out, base, caller, Store.page(store.users(viewers), r.integer("pageNumber", 25), PAGE_SIZE), "watched");
            return null;
        }
        case "UserRatesResultsGet": {
            final User caller = r.caller();
            final boolean mostViewed = r.integer("rateTypeId", 19) == 1;
            List<User> all = new ArrayList<User>();
            for (User user : store.users.values()) {
                if (store.visible(caller, user)) {
                    all.add(user);
                }
            }
            all.sort((a, b) -> mostViewed ? Integer.compare(b.viewAmount, a.viewAmount) : Double.compare(store.avgRate(b), store.avgRate(a)));
            results(out, base, caller, Store.page(all, r.integer("pageNumber", 19), PAGE_SIZE), null);
            return null;
        }
        case "UserProfileGet": {
            User caller = r.caller();
            profile(out, base, caller, store.viewProfile(caller, r.number("otherUserId", 20)));
            return null;
        }
        case "UserFriendAdd":
            return relate(r, "friends", true, 14);
        case "UserFriendRemove":
            return relate(r, "friends", false, 15);
        case "UserInformerAdd":
            return relate(r, "follows", true, 41);
        case "UserInformerRemove":
            return relate(r, "follows", false, 42);
        case "UserBlock":
            return relate(r, "blocked", true, 16);
        case "UserUnBlock":
            return relate(r, "blocked", false, 6);
        case "UserCreditsGet":
            return r.caller().credits;
        case "UserGiftsLoad": {
            User caller = r.caller();
            for (Map.Entry<Long, long[]> received : store.giftsReceived(caller).entrySet()) {
                Gift gift = store.gifts.get(received.getKey());
                out.open("UserGiftInfo");
                userGift(out, base, gift, caller.lcid, received.getValue());
                out.close("UserGiftInfo");
            }
            caller.pendingGifts = 0;
            return null;
        }
        case "UserGiftResultsGet": {
            User caller = r.caller();
            long giftId = r.number("giftId", 26);
            Gift gift = store.gifts.get(giftId);
            if (gift == null) {
                throw new Fault(26, "Unknown gift " + giftId);
            }
            Map<Long, long[]> senders = store.giftSenders(caller, giftId);
            int count = 0;
            out.open("Results");
            for (Map.Entry<Long, long[]> sender : Store.page(new ArrayList<Map.Entry<Long, long[]>>(senders.entrySet()),
                    r.integer("pageNumber", 26), PAGE_SIZE)) {
                User user = store.users.get(sender.getKey());
                out.open("SearchResultInfo").el("UserId", user.id).el("Name", user.name)
                        .el("GiftDate", Store.date(sender.getValue()[1], false));
                entry(out, base, caller, user);
                out.open("UserGift");
                userGift(out, base, gift, caller.lcid, sender.getValue());
                out.close("UserGift").close("SearchResultInfo");
            }
            for (long[] countAndDate : senders.values()) {
                count += countAndDate[0];
            }
            out.close("Results").el("Count", count);
            return null;
        }
        case "GiftBuy": {
            store.buyGift(r.caller(), r.number("giftId", 34), r.number("otherUserId", 34));
            return true;
        }
        case "ShareProfileUsingEmail": {
            User caller = r.caller();
            String emailTo = r.text("emailTo");
            String sharedUserId = r.text("sharedUserId");
            if (emailTo == null || !emailTo.trim().matches("[^@\\s]+@[^@\\s]+") || sharedUserId == null) {
                throw new Fault(0, "Bad address or user");
            }
            store.user(Long.parseLong(sharedUserId.trim()), 0);
            Store.Share share = new Store.Share();
            share.from = caller.id;
            share.emailTo = emailTo.trim();
            share.sharedUserId = sharedUserId.trim();
            store.shares.add(share);
            return true;
        }

        // ---- ChatService
        case "ChatResultsGet": {
            User caller = r.caller();
            out.open("Results");
            for (Message message : Store.page(store.conversations(caller), r.integer("pageNumber", 24), PAGE_SIZE)) {
                User user = store.users.get(message.from == caller.id ? message.to : message.from);
                out.open("ChatResultInfo").el("UserId", user.id).el("Name", user.name)
                        .el("MessageDate", Store.date(message.date, false)).el("MessageDateWithSeconds", Store.date(message.date, true));
                entry(out, base, caller, user);
                out.close("ChatResultInfo");
            }
            out.close("Results");
            return null;
        }
        case "ChatGetMessages": {
            User caller = r.caller();
            for (Message message : store.deliver(caller, r.number("fromUserId", 24))) {
                out.open("ChatMessageInfo").el("MessageId", message.id).el("MessageType", message.type).el("Message", message.text)
                        .el("MessageDate", Store.date(message.date, false)).el("MessageDateString", Store.date(message.date, false))
                        .el("MessageDateWithSecondsString", Store.date(message.date, true))
                        .el("OriginUserId", message.from).el("TargetUserId", message.to).close("ChatMessageInfo");
            }
            return null;
        }
        case "GetInteractiveInfo": {
            User caller = r.caller();
            out.el("PendingChats", store.pendingChats(caller, null)).el("PendingGifts", caller.pendingGifts);
            return null;
        }
        case "GetInteractiveInfoChatScreen": {
            User caller = r.caller();
            long otherUserId = r.number("otherUserId", 37);
            int gifts = 0;
            for (Store.GiftSent sent : store.giftsSent) {
                gifts += sent.to == caller.id && sent.from == otherUserId ? 1 : 0;
            }
            out.el("PendingChats", store.pendingChats(caller, otherUserId)).el("PendingGifts", Math.min(gifts, caller.pendingGifts));
            return null;
        }
        case "ChatSendMessage": {
            String message = r.text("message");
            if (Store.isBlank(message)) {
                throw new Fault(35, "Empty message");
            }
            store.send(r.caller(), r.number("toUserId", 35), r.integer("messageType", 35), message, 35);
            return true;
        }
        case "ChatSendImage": {
            User caller = r.caller();
            String image = r.text("JPEGData");
            decode(image, 22);
            store.send(caller, r.number("toUserId", 35), 3, image, 35);
            return true;
        }
        case "ChatSendAudio": {
            User caller = r.caller();
            String audio = r.text("audioData");
            decode(audio, 23);
            User to = store.user(r.number("toUserId", 23), 23);
            if (to.blocked.contains(caller.id)) {
                throw new Fault(38, "This user blocked you");
            }
            Message note = new Message();
            note.id = store.nextId();
            note.from = caller.id;
            note.to = to.id;
            note.text = audio;
            note.date = System.currentTimeMillis();
            store.audioNotes.add(note);
            return true;
        }
        case "ChatDeleteMessages":
            store.deleteConversation(r.caller(), r.number("fromUserId", 40));
            return true;

        // ---- ManagementService
        case "SearchProfileGet": {
            User caller = r.caller();
            Store.SearchProfile profile = caller.searchProfile;
            out.el("Id", profile.id).el("Name", profile.name).el("IsActive", profile.active).el("UserId", caller.id);
            bound(out, "HeightMin", profile.heightMin).bound(out, "HeightMax", profile.heightMax).bound(out, "AgeMin", profile.ageMin)
                    .bound(out, "AgeMax", profile.ageMax).bound(out, "DistanceMax", profile.distanceMax);
            for (String list : Store.PROFILE_LISTS) {
                out.open(list);
                List<Integer> values = profile.lists.get(list);
                for (Integer value : values == null ? new ArrayList<Integer>() : values) {
                    out.el("int", value);
                }
                out.close(list);
            }
            return null;
        }
        case "SearchProfileSet": {
            User caller = r.caller();
            Element info = child(r.op, "searchProfileInfo");
            Request p = new Request(info, null);
            Store.SearchProfile profile = new Store.SearchProfile();
            profile.id = caller.searchProfile.id;
            profile.name = p.text("Name") == null ? "" : p.text("Name");
            profile.active = p.text("IsActive") == null || p.flag("IsActive");
            profile.heightMin = p.text("HeightMin") == null ? -1 : p.integer("HeightMin", 5);
            profile.heightMax = p.text("HeightMax") == null ? -1 : p.integer("HeightMax", 5);
            profile.ageMin = p.text("AgeMin") == null ? -1 : p.integer("AgeMin", 5);
            profile.ageMax = p.text("AgeMax") == null ? -1 : p.integer("AgeMax", 5);
            profile.distanceMax = p.text("DistanceMax") == null ? -1 : p.integer("DistanceMax", 5);
            for (String list : Store.PROFILE_LISTS) {
                profile.lists.put(list, p.ints(child(info, list), 5));
            }
            caller.searchProfile = profile;
            return true;
        }
        case "UserInfoGet": {
            User caller = r.caller();
            profile(out, base, caller, caller);
            return null;
        }
        case "UserInfoSet": {
            User caller = r.caller();
            Element info = child(r.op, "userInfo");
            Request p = new Request(info, null);
            caller.name = p.text("Name") != null ? p.text("Name") : caller.name;
            caller.headline = p.text("Headline");
            caller.birthday = p.text("Birthday") != null ? p.text("Birthday") : caller.birthday;
            caller.activities = p.text("Activities");
            caller.interests = p.text("Interests");
            caller.phoneNumber = p.text("PhoneNumber");
            caller.about = p.text("About");
            caller.facebookAddress = p.text("FacebookAddress");
            caller.twitterAddress = p.text("TwitterAddress");
            caller.msnAddress = p.text("MsnAddress");
            caller.mySpaceAddress = p.text("MySpaceAddress");
            Map<String, Integer> attributes = new HashMap<String, Integer>();
            for (String attribute : new String[] { "GenderTypeId", "MaritalStatusId", "CountryId", "Height", "BodyTypeId", "HairColorId",
                    "HairLengthId", "EyeColorId", "SexualOrientationId", "SmokingHabitsId", "DrinkingHabitsId", "EducationId" }) {
                if (p.text(attribute) != null) {
                    attributes.put(attribute, p.integer(attribute, 4));
                }
            }
            caller.attributes = attributes;
            Request location = new Request(child(info, "Location"), null);
            if (location.op != null && location.text("Latitude") != null && location.text("Longitude") != null) {
                caller.latitude = Double.valueOf(location.text("Latitude"));
                caller.longitude = Double.valueOf(location.text("Longitude"));
            }
            return true;
        }
        case "UserInfoImageSet": {
            User caller = r.caller();
            byte[] bytes = decode(r.text("JPEGImage"), 22);
            int number = r.integer("imageNumber", 22);
            if (number < 1) {
                throw new Fault(22, "Bad picture slot");
            }
            store.addPicture(caller, number, r.text("imagename"), bytes, "image/jpeg");
            return true;
        }
        case "UserInfoImageDelete":
            store.deletePicture(r.caller(), r.number("imageId", 31));
            return true;
        case "UserInfoImageSetPrimary":
            store.makePrimary(r.caller(), r.number("imageId", 32));
            return true;
        case "ChatQuickPhrasesGet": {
            r.caller();
            int type = r.integer("phraseTypeId", 8);
            List<Phrase> list = new ArrayList<Phrase>();
            for (Phrase phrase : store.phrases) {
                if (phrase.type == type) {
                    list.add(phrase);
                }
            }
            list.sort((a, b) -> Double.compare(b.rating, a.rating));
            for (Phrase phrase : Store.page(list, r.integer("pageNumber", 8), PHRASES_PAGE_SIZE)) {
                out.open("QuickPhraseInfo").el("Id", phrase.id).el("Name", phrase.text).el("Type", phrase.type)
                        .el("Rating", phrase.rating).el("RatingAmount", phrase.ratingAmount).el("CreatorType", phrase.creatorType)
                        .close("QuickPhraseInfo");
            }
            return null;
        }
        case "ChatQuickPhraseUpload": {
            r.caller();
            int type = r.integer("phraseTypeId", 7);
            if (Store.isBlank(r.text("phraseText")) || (type != 1 && type != 2)) {
                throw new Fault(7, "Empty phrase or unknown type");
            }
            Phrase phrase = new Phrase();
            phrase.id = store.nextId();
            phrase.text = r.text("phraseText");
            phrase.type = type;
            phrase.creatorType = 2;
            store.phrases.add(phrase);
            return phrase.id;
        }
        case "GiftsLoad": {
            r.caller();
            String lcid = r.text("lcid") != null ? r.text("lcid") : r.lcid();
            for (Gift gift : store.gifts.values()) {
                out.open("GiftInfo").el("Id", gift.id).el("GiftName", gift.name(lcid)).el("Filename", base + "/gift/" + gift.id)
                        .el("Width", gift.width).el("Height", gift.height).el("Alt", gift.name(lcid)).el("Price", gift.price)
                        .close("GiftInfo");
            }
            return null;
        }
        }
        throw new Fault(0, "No operation " + name);
    }

    private Object relate(Request r, String set, boolean add, int faultCode) {
        User caller = r.caller();
        store.relate(caller, set.equals("friends") ? caller.friends : set.equals("follows") ? caller.follows : caller.blocked,
                r.number("otherUserId", faultCode), add, faultCode);
        return true;
    }

    private static byte[] decode(String base64, int faultCode) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0) {
                throw new IllegalArgumentException("empty");
            }
            return bytes;
        } catch (Exception e) {
            throw new Fault(faultCode, "Bad base64 data");
        }
    }

    // ---- result shapes

    private void thumbs(Out out, String base, User caller, List<User> users) {
        String[] slots = { "FirstThumb", "SecondThumb", "ThirdThumb", "FourthThumb" };
        out.open("Results");
        for (int i = 0; i < users.size(); i++) {
            if (i % 4 == 0) {
                out.open("ThumbsResultInfo");
            }
            User user = users.get(i);
            Double distance = Store.distance(caller, user);
            Picture picture = user.pictures.isEmpty() ? null : user.pictures.get(0);
            out.open(slots[i % 4]).el("UserId", user.id).el("GenderTypeId", user.attribute("GenderTypeId"))
                    .el("Distance", distance == null ? "?" : String.format(Locale.US, "%.1f", distance))
                    .el("IsOnline", store.isOnline(user)).el("IsFriend", caller.friends.contains(user.id));
            out.open("Picture").el("Id", picture == null ? 0 : picture.id).el("Uri", base + "/img/" + (picture == null ? 0 : picture.id))
                    .close("Picture").close(slots[i % 4]);
            if (i % 4 == 3 || i == users.size() - 1) {
                out.close("ThumbsResultInfo");
            }
        }
        out.close("Results");
    }

    /** A list of style (a): the Result holds Results, which holds the entries. */
    private void results(Out out, String base, User caller, List<User> users, String extra) {
        out.open("Results");
        int row = 0;
        for (User user : users) {
            out.open("SearchResultInfo").el("RowNumber", ++row).el("UserId", user.id).el("Name", user.name)
                    .el("LastWatchedMeDate", extra != null ? Store.date(caller.watchers.get(user.id), false) : null);
            entry(out, base, caller, user);
            out.close("SearchResultInfo");
        }
        out.close("Results");
    }

    /** The fields every list entry shares, seen from the caller's side. */
    private void entry(Out out, String base, User caller, User user) {
        Double distance = Store.distance(caller, user);
        Integer age = Store.age(user.birthday);
        out.el("GenderTypeId", user.attribute("GenderTypeId") == -1 ? null : user.attribute("GenderTypeId"))
                .el("Headline", user.headline).el("Age", age)
                .el("FacebookAddress", user.facebookAddress).el("TwitterAddress", user.twitterAddress)
                .el("MsnAddress", user.msnAddress).el("MySpaceAddress", user.mySpaceAddress);
        if (distance != null) {
            out.el("Distance", String.format(Locale.US, "%.2f", distance))
                    .el("DistanceWithUnitsText", String.format(Locale.US, "%.1f km", distance));
        }
        out.el("IsOnline", store.isOnline(user)).el("IsBlocked", caller.blocked.contains(user.id))
                .el("IsFriend", caller.friends.contains(user.id)).el("IsInformer", caller.follows.contains(user.id))
                .el("Rate", rate(caller, user)).el("AvgRate", store.avgRate(user))
                .el("LastVisitDate", user.lastSeen > 0 ? Store.date(user.lastSeen, false) : null);
        if (!user.pictures.isEmpty()) {
            picture(out, "Picture", base, user.pictures.get(0));
        }
    }

    private static double rate(User caller, User user) {
        Double rate = user.ratings.get(caller.id);
        return rate == null ? 0 : rate;
    }

    private static void picture(Out out, String element, String base, Picture picture) {
        out.open(element).el("Id", picture.id).el("Name", picture.name).el("Uri", base + "/img/" + picture.id)
                .el("IsPrimary", picture.number == 1).el("ImageNum", picture.number).close(element);
    }

    private static void userGift(Out out, String base, Gift gift, String lcid, long[] countAndDate) {
        out.el("GiftId", gift.id).el("GiftName", gift.name(lcid)).el("GiftImage", base + "/gift/" + gift.id)
                .el("Amount", countAndDate[0]).el("GiftMaxDate", Store.date(countAndDate[1], false));
    }

    private void profile(Out out, String base, User caller, User user) {
        boolean own = caller.id == user.id;
        out.el("Id", user.id).el("UserId", user.id).el("Name", user.name);
        if (own) {
            out.el("Email", user.email).el("CreditsAmount", user.credits);
        }
        out.el("Birthday", user.birthday).el("About", user.about).el("Activities", user.activities)
                .el("Interests", user.interests).el("PhoneNumber", user.phoneNumber).el("ViewAmount", user.viewAmount);
        for (Map.Entry<String, Integer> attribute : user.attributes.entrySet()) {
            if (!attribute.getKey().equals("GenderTypeId")) {
                out.el(attribute.getKey(), attribute.getValue());
            }
        }
        entry(out, base, caller, user);
        out.open("Images");
        for (Picture picture : user.pictures) {
            picture(out, "ImageInfo", base, picture);
        }
        out.close("Images").open("UserGifts");
        for (Map.Entry<Long, long[]> received : store.giftsReceived(user).entrySet()) {
            out.open("UserGiftInfo");
            userGift(out, base, store.gifts.get(received.getKey()), caller.lcid, received.getValue());
            out.close("UserGiftInfo");
        }
        out.close("UserGifts");
    }

    private BackendServer bound(Out out, String name, int value) {
        out.el(name, value == -1 ? null : value);
        return this;
    }

    /** Writes result XML; an element with a null value is left out. */
    static class Out {
        private final StringBuilder xml = new StringBuilder();

        Out open(String name) {
            xml.append('<').append(name).append('>');
            return this;
        }

        Out close(String name) {
            xml.append("</").append(name).append('>');
            return this;
        }

        Out el(String name, Object value) {
            if (value != null) {
                open(name);
                xml.append(escape(String.valueOf(value)));
                close(name);
            }
            return this;
        }

        static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        public String toString() {
            return xml.toString();
        }
    }
}
