/*
 * Working replacement for the app's SOAP backend (the real one cannot be had): the in-memory state
 * of the replacement server and its rules. Users, quick phrases, the gift catalogue and the
 * credit packages are loaded from an XML data file (backend/data.xml by default).
 */
package backend;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Store {

    /** A request the server refuses: the SERVER_ERROR_* code it sends as faultcode. */
    public static class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fault(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    public static class Picture {
        public long id;
        public int number;
        public String name;
        public byte[] bytes;
        public String contentType;
    }

    public static class SearchProfile {
        public long id;
        public String name = "";
        public boolean active = true;
        public int heightMin = -1, heightMax = -1, ageMin = -1, ageMax = -1, distanceMax = -1;
        /** The ten lists, by their element names (PartnerGenderTypeIds, MeetingTypeIds, ...). */
        public Map<String, List<Integer>> lists = new LinkedHashMap<String, List<Integer>>();
    }

    public static class User {
        public long id;
        public String email, password, name, birthday, headline, about, activities, interests, phoneNumber;
        public String facebookAddress, twitterAddress, msnAddress, mySpaceAddress, relationshipStatus, profileImage;
        /** Profile attributes by their element names (GenderTypeId, CountryId, Height, ...); absent = unset. */
        public Map<String, Integer> attributes = new HashMap<String, Integer>();
        public List<Integer> meetingTypeIds = new ArrayList<Integer>();
        public Double latitude, longitude;
        public long lastSeen;
        public int credits;
        public int viewAmount;
        public List<Picture> pictures = new ArrayList<Picture>();
        public LinkedHashSet<Long> friends = new LinkedHashSet<Long>();
        public LinkedHashSet<Long> blocked = new LinkedHashSet<Long>();
        public LinkedHashSet<Long> follows = new LinkedHashSet<Long>();
        /** Viewer id to the time of the latest view, latest last. */
        public LinkedHashMap<Long, Long> watchers = new LinkedHashMap<Long, Long>();
        /** Rater id to the rating given to this user. */
        public Map<Long, Double> ratings = new HashMap<Long, Double>();
        public SearchProfile searchProfile = new SearchProfile();
        public int pendingGifts;
        public String lcid = "1033";

        public int attribute(String name) {
            Integer value = attributes.get(name);
            return value == null ? -1 : value;
        }
    }

    public static class Message {
        public long id, from, to, date;
        public int type;
        public String text;
        public boolean delivered;
    }

    public static class Phrase {
        public long id;
        public String text;
        public int type, ratingAmount, creatorType;
        public double rating;
    }

    public static class Gift {
        public long id;
        public int price, width, height;
        public String image;
        public byte[] bytes;
        /** LCID to name; the first is the default. */
        public LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();

        public String name(String lcid) {
            String name = names.get(lcid);
            return name != null ? name : names.values().iterator().next();
        }
    }

    public static class GiftSent {
        public long giftId, from, to, date;
    }

    public static class Share {
        public long from;
        public String emailTo, sharedUserId;
    }

    public static final long ONLINE_MILLIS = 5 * 60 * 1000;
    public static final String[] PROFILE_LISTS = { "PartnerGenderTypeIds", "MeetingTypeIds", "EyeColorIds", "HairColorIds",
            "HairLengthIds", "BodyTypeIds", "SexualOrientationIds", "SmokingHabitsIds", "DrinkingHabitsIds", "EducationIds" };
    /** The profile attribute each attribute list of the search profile filters on. */
    public static final String[] LIST_ATTRIBUTES = { "GenderTypeId", null, "EyeColorId", "HairColorId", "HairLengthId",
            "BodyTypeId", "SexualOrientationId", "SmokingHabitsId", "DrinkingHabitsId", "EducationId" };

    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    public final Map<String, Long> tokens = new HashMap<String, Long>();
    public final List<Message> messages = new ArrayList<Message>();
    public final List<Phrase> phrases = new ArrayList<Phrase>();
    public final Map<Long, Gift> gifts = new LinkedHashMap<Long, Gift>();
    public final List<GiftSent> giftsSent = new ArrayList<GiftSent>();
    public final List<Share> shares = new ArrayList<Share>();
    public final List<String> passwordMails = new ArrayList<String>();
    public final List<Message> audioNotes = new ArrayList<Message>();
    public final Map<Integer, Integer> creditPackages = new HashMap<Integer, Integer>();
    public int startCredits;
    private long nextId = 1000;

    public synchronized long nextId() {
        return nextId++;
    }

    /** Loads users, ratings, quick phrases, gifts and credit packages from the data file. */
    public void load(InputStream data) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element root = factory.newDocumentBuilder().parse(data).getDocumentElement();
        startCredits = Integer.parseInt(root.getAttribute("credits"));
        for (Element element : children(root, "package")) {
            creditPackages.put(Integer.valueOf(element.getAttribute("id")), Integer.valueOf(element.getAttribute("amount")));
        }
        for (Element element : children(root, "user")) {
            User user = new User();
            user.id = Long.parseLong(element.getAttribute("id"));
            user.email = element.getAttribute("email");
            user.password = element.getAttribute("password");
            user.name = element.getAttribute("name");
            user.birthday = element.getAttribute("birthday");
            user.headline = attribute(element, "headline");
            user.about = attribute(element, "about");
            user.interests = attribute(element, "interests");
            user.credits = startCredits;
            user.viewAmount = Integer.parseInt(element.getAttribute("views"));
            for (String name : new String[] { "GenderTypeId", "SexualOrientationId", "CountryId", "Height", "EyeColorId",
                    "HairColorId", "HairLengthId", "BodyTypeId", "SmokingHabitsId", "DrinkingHabitsId", "EducationId", "MaritalStatusId" }) {
                if (element.hasAttribute(name)) {
                    user.attributes.put(name, Integer.valueOf(element.getAttribute(name)));
                }
            }
            user.meetingTypeIds = ints(element.getAttribute("MeetingTypeIds"));
            if (element.hasAttribute("latitude")) {
                user.latitude = Double.valueOf(element.getAttribute("latitude"));
                user.longitude = Double.valueOf(element.getAttribute("longitude"));
            }
            if ("true".equals(element.getAttribute("online"))) {
                user.lastSeen = System.currentTimeMillis();
            }
            user.searchProfile.id = user.id;
            if (element.hasAttribute("picture")) {
                addPicture(user, 1, "tup.jpg_1", resource(element.getAttribute("picture")), "image/png");
            }
            users.put(user.id, user);
            nextId = Math.max(nextId, user.id + 1);
        }
        for (Element element : children(root, "rating")) {
            users.get(Long.valueOf(element.getAttribute("to"))).ratings.put(Long.valueOf(element.getAttribute("from")),
                    Double.valueOf(element.getAttribute("value")));
        }
        for (Element element : children(root, "phrase")) {
            Phrase phrase = new Phrase();
            phrase.id = nextId();
            phrase.text = element.getTextContent();
            phrase.type = Integer.parseInt(element.getAttribute("type"));
            phrase.rating = Double.parseDouble(element.getAttribute("rating"));
            phrase.ratingAmount = Integer.parseInt(element.getAttribute("ratingAmount"));
            phrase.creatorType = 1;
            phrases.add(phrase);
        }
        for (Element element : children(root, "gift")) {
            Gift gift = new Gift();
            gift.id = Long.parseLong(element.getAttribute("id"));
            gift.price = Integer.parseInt(element.getAttribute("price"));
            gift.image = element.getAttribute("image");
            gift.bytes = resource(gift.image);
            gift.width = 64;
            gift.height = 64;
            for (Element name : children(element, "name")) {
                gift.names.put(name.getAttribute("lcid"), name.getTextContent());
            }
            gifts.put(gift.id, gift);
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static List<Integer> ints(String text) {
        List<Integer> values = new ArrayList<Integer>();
        for (String value : text.split(",")) {
            if (value.trim().length() > 0) {
                values.add(Integer.valueOf(value.trim()));
            }
        }
        return values;
    }

    private static byte[] resource(String name) throws Exception {
        InputStream in = Store.class.getResourceAsStream(name);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    // ---- users and sessions

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User user(long id, int faultCode) {
        User user = users.get(id);
        if (user == null) {
            throw new Fault(faultCode, "Unknown user " + id);
        }
        return user;
    }

    /** The caller named by the token, seen now, at its reported place. */
    public synchronized User caller(String token, String latitude, String longitude, String lcid) {
        Long id = token == null ? null : tokens.get(token);
        if (id == null) {
            throw new Fault(0, "Unknown or missing user token");
        }
        User user = users.get(id);
        user.lastSeen = System.currentTimeMillis();
        if (lcid != null) {
            user.lcid = lcid;
        }
        if (latitude != null && longitude != null) {
            user.latitude = Double.valueOf(latitude);
            user.longitude = Double.valueOf(longitude);
        }
        return user;
    }

    public synchronized String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        user.lastSeen = System.currentTimeMillis();
        return token;
    }

    /** A new account; one made through Facebook sign-in has no password. */
    public synchronized User register(String email, boolean withPassword, String password, String nickname, String birthday,
            int genderTypeId) {
        if (userByEmail(email) != null) {
            throw new Fault(1, "E-mail already registered");
        }
        if (isBlank(email) || (withPassword && isBlank(password)) || isBlank(nickname) || genderTypeId < 1 || genderTypeId > 6 || age(birthday) == null) {
            throw new Fault(4, "Missing or invalid registration data");
        }
        User user = new User();
        user.id = nextId();
        user.email = email;
        user.password = password;
        user.name = nickname;
        user.birthday = birthday;
        user.attributes.put("GenderTypeId", genderTypeId);
        user.credits = startCredits;
        user.searchProfile.id = user.id;
        users.put(user.id, user);
        return user;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Whole years since a birthday given as yyyy-MM-dd or MM/dd/yyyy; null when unreadable. */
    public static Integer age(String birthday) {
        if (birthday == null) {
            return null;
        }
        for (String pattern : new String[] { "yyyy-MM-dd", "MM/dd/yyyy" }) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                Calendar born = Calendar.getInstance();
                born.setTime(format.parse(birthday));
                Calendar now = Calendar.getInstance();
                int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                    years--;
                }
                return years;
            } catch (Exception e) {
                // try the next form
            }
        }
        return null;
    }

    public boolean isOnline(User user) {
        return System.currentTimeMillis() - user.lastSeen < ONLINE_MILLIS;
    }

    /** Haversine distance in km, or null when either place is unknown. */
    public static Double distance(Double latitude1, Double longitude1, Double latitude2, Double longitude2) {
        if (latitude1 == null || longitude1 == null || latitude2 == null || longitude2 == null) {
            return null;
        }
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static Double distance(User from, User to) {
        return distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public double avgRate(User user) {
        double sum = 0;
        for (double rating : user.ratings.values()) {
            sum += rating;
        }
        return user.ratings.isEmpty() ? 0 : sum / user.ratings.size();
    }

    // ---- search

    /**
     * Everyone the caller may find: not the caller, not blocked either way, online unless offline
     * users are wanted, with pictures when asked, inside the search profile and within the
     * distance; nearest first, unknown places last.
     */
    public synchronized List<User> search(User caller, boolean offlineUsers, boolean withImagesOnly, int radius,
            final Double centerLatitude, final Double centerLongitude) {
        SearchProfile profile = caller.searchProfile;
        double maxDistance = radius > 0 ? radius : Double.MAX_VALUE;
        if (profile.active && profile.distanceMax > 0) {
            maxDistance = Math.min(maxDistance, profile.distanceMax);
        }
        List<User> found = new ArrayList<User>();
        for (User user : users.values()) {
            if (!visible(caller, user) || (!offlineUsers && !isOnline(user)) || (withImagesOnly && user.pictures.isEmpty())
                    || (profile.active && !matches(profile, user))) {
                continue;
            }
            Double distance = distance(caller, user);
            if (distance != null && distance > maxDistance) {
                continue;
            }
            found.add(user);
        }
        found.sort((a, b) -> {
            Double da = distance(centerLatitude, centerLongitude, a.latitude, a.longitude);
            Double db = distance(centerLatitude, centerLongitude, b.latitude, b.longitude);
            if (da == null || db == null) {
                return da == null && db == null ? Long.compare(a.id, b.id) : (da == null ? 1 : -1);
            }
            int order = Double.compare(da, db);
            return order != 0 ? order : Long.compare(a.id, b.id);
        });
        return found;
    }

    /** Not the caller, and no block between them. */
    public boolean visible(User caller, User user) {
        return user.id != caller.id && !caller.blocked.contains(user.id) && !user.blocked.contains(caller.id);
    }

    private boolean matches(SearchProfile profile, User user) {
        for (int i = 0; i < PROFILE_LISTS.length; i++) {
            List<Integer> wanted = profile.lists.get(PROFILE_LISTS[i]);
            if (wanted == null || wanted.isEmpty()) {
                continue;
            }
            if (LIST_ATTRIBUTES[i] == null) {
                boolean common = false;
                for (Integer meetingType : user.meetingTypeIds) {
                    common |= wanted.contains(meetingType);
                }
                if (!common) {
                    return false;
                }
            } else if (!wanted.contains(user.attribute(LIST_ATTRIBUTES[i]))) {
                return false;
            }
        }
        Integer age = age(user.birthday);
        return within(age == null ? -1 : age, profile.ageMin, profile.ageMax)
                && within(user.attribute("Height"), profile.heightMin, profile.heightMax);
    }

    private static boolean within(int value, int min, int max) {
        return (min <= 0 || (value != -1 && value >= min)) && (max <= 0 || (value != -1 && value <= max));
    }

    public static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** The users with these ids, in that order, that still exist. */
    public synchronized List<User> users(Iterable<Long> ids) {
        List<User> list = new ArrayList<User>();
        for (Long id : ids) {
            if (users.containsKey(id)) {
                list.add(users.get(id));
            }
        }
        return list;
    }

    // ---- relations and views

    /** Adds or removes other in one of the caller's sets; acting on oneself or nobody gives the fault. */
    public synchronized void relate(User caller, LinkedHashSet<Long> set, long otherUserId, boolean add, int faultCode) {
        if (otherUserId == caller.id || !users.containsKey(otherUserId)) {
            throw new Fault(faultCode, "Unknown user " + otherUserId);
        }
        if (add) {
            set.add(otherUserId);
        } else {
            set.remove(otherUserId);
        }
    }

    public synchronized User viewProfile(User caller, long otherUserId) {
        User user = user(otherUserId, 20);
        if (user.blocked.contains(caller.id)) {
            throw new Fault(38, "This user blocked you");
        }
        if (user.id != caller.id) {
            user.watchers.remove(caller.id);
            user.watchers.put(caller.id, System.currentTimeMillis());
            user.viewAmount++;
        }
        return user;
    }

    // ---- chats

    public synchronized Message send(User caller, long toUserId, int type, String text, int faultCode) {
        User to = user(toUserId, faultCode);
        if (to.blocked.contains(caller.id)) {
            throw new Fault(38, "This user blocked you");
        }
        Message message = new Message();
        message.id = nextId();
        message.from = caller.id;
        message.to = to.id;
        message.type = type;
        message.text = text;
        message.date = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    /** The undelivered messages from that user to the caller, oldest first, now delivered. */
    public synchronized List<Message> deliver(User caller, long fromUserId) {
        List<Message> delivered = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.to == caller.id && message.from == fromUserId && !message.delivered) {
                message.delivered = true;
                delivered.add(message);
            }
        }
        return delivered;
    }

    /** The latest message with each partner, latest first. */
    public synchronized List<Message> conversations(User caller) {
        Map<Long, Message> latest = new LinkedHashMap<Long, Message>();
        for (Message message : messages) {
            if (message.from == caller.id || message.to == caller.id) {
                long partner = message.from == caller.id ? message.to : message.from;
                latest.remove(partner);
                latest.put(partner, message);
            }
        }
        List<Message> list = new ArrayList<Message>(latest.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized int pendingChats(User caller, Long fromUserId) {
        LinkedHashSet<Long> partners = new LinkedHashSet<Long>();
        for (Message message : messages) {
            if (message.to == caller.id && !message.delivered && (fromUserId == null || message.from == fromUserId)) {
                partners.add(message.from);
            }
        }
        return partners.size();
    }

    public synchronized void deleteConversation(User caller, long otherUserId) {
        messages.removeIf(m -> (m.from == caller.id && m.to == otherUserId) || (m.to == caller.id && m.from == otherUserId));
    }

    // ---- pictures

    public synchronized Picture addPicture(User user, int number, String name, byte[] bytes, String contentType) {
        Picture picture = null;
        for (Picture held : user.pictures) {
            if (held.number == number) {
                picture = held;
            }
        }
        if (picture == null) {
            picture = new Picture();
            picture.number = user.pictures.size() + 1;
            user.pictures.add(picture);
        }
        picture.id = nextId();
        picture.name = name;
        picture.bytes = bytes;
        picture.contentType = contentType;
        return picture;
    }

    public synchronized Picture picture(User user, long imageId, int faultCode) {
        for (Picture picture : user.pictures) {
            if (picture.id == imageId) {
                return picture;
            }
        }
        throw new Fault(faultCode, "Unknown picture " + imageId);
    }

    public synchronized void deletePicture(User user, long imageId) {
        user.pictures.remove(picture(user, imageId, 31));
        renumber(user);
    }

    /** Moves the picture to slot 1, where the primary one stands. */
    public synchronized void makePrimary(User user, long imageId) {
        Picture picture = picture(user, imageId, 32);
        user.pictures.remove(picture);
        user.pictures.add(0, picture);
        renumber(user);
    }

    private static void renumber(User user) {
        for (int i = 0; i < user.pictures.size(); i++) {
            user.pictures.get(i).number = i + 1;
        }
    }

    public synchronized Picture pictureById(long id) {
        for (User user : users.values()) {
            for (Picture picture : user.pictures) {
                if (picture.id == id) {
                    return picture;
                }
            }
        }
        return null;
    }

    // ---- credits and gifts

    public synchronized int buyCredits(User caller, int packageId) {
        Integer amount = creditPackages.get(packageId);
        if (amount == null) {
            throw new Fault(39, "Unknown package " + packageId);
        }
        caller.credits += amount;
        return caller.credits;
    }

    public synchronized Gift buyGift(User caller, long giftId, long otherUserId) {
        Gift gift = gifts.get(giftId);
        User to = users.get(otherUserId);
        if (gift == null || to == null || to.id == caller.id) {
            throw new Fault(34, "Unknown gift or user");
        }
        if (to.blocked.contains(caller.id)) {
            throw new Fault(38, "This user blocked you");
        }
        if (caller.credits < gift.price) {
            throw new Fault(33, "Not enough credits");
        }
        caller.credits -= gift.price;
        GiftSent sent = new GiftSent();
        sent.giftId = giftId;
        sent.from = caller.id;
        sent.to = to.id;
        sent.date = System.currentTimeMillis();
        giftsSent.add(sent);
        to.pendingGifts++;
        send(caller, to.id, 9, caller.name + " sent you " + gift.name(to.lcid) + "##GIFT##"
                + Base64.getEncoder().encodeToString(gift.bytes), 34);
        return gift;
    }

    /** The gifts the user received, by gift: the count and the latest date. */
    public synchronized Map<Long, long[]> giftsReceived(User user) {
        Map<Long, long[]> received = new LinkedHashMap<Long, long[]>();
        for (GiftSent sent : giftsSent) {
            if (sent.to == user.id) {
                long[] countAndDate = received.get(sent.giftId);
                if (countAndDate == null) {
                    received.put(sent.giftId, countAndDate = new long[2]);
                }
                countAndDate[0]++;
                countAndDate[1] = Math.max(countAndDate[1], sent.date);
            }
        }
        return received;
    }

    /** Who sent the user this gift: per sender the count and the latest date, latest first. */
    public synchronized Map<Long, long[]> giftSenders(User user, long giftId) {
        Map<Long, long[]> senders = new LinkedHashMap<Long, long[]>();
        for (int i = giftsSent.size() - 1; i >= 0; i--) {
            GiftSent sent = giftsSent.get(i);
            if (sent.to == user.id && sent.giftId == giftId) {
                long[] countAndDate = senders.get(sent.from);
                if (countAndDate == null) {
                    senders.put(sent.from, countAndDate = new long[] { 0, sent.date });
                }
                countAndDate[0]++;
            }
        }
        return senders;
    }

    public static String date(long millis, boolean withSeconds) {
        return new SimpleDateFormat(withSeconds ? "MM/dd/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm", Locale.US).format(new Date(millis));
    }
}
