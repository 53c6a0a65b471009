// Stand-in for the payment service's server, which can't be had. It answers every request that
// ExpressPay.run() sends, on 127.0.0.1, and keeps its accounts,
// catalogue, payments, messages and certificates in memory while it runs.
// Start: java stubs/PayServer.java [port]   (default 5021)

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayServer {
    static final String VERSION = "101";
    static final String RATE = "4.5";
    static final String MONTHS = "JanFebMarAprMayJunJulAugSepOctNovDec";
    /**
     * Operator records, fields f0..f22 (f0 = category digit + name): code, number prefix, any
     * characters, sum 0 asks the balance, annulment kind, number length, three tiers of max sum /
     * type / rate, head commission %, unused, number prefixes, second input label, its any
     * characters, length and prefixes.
     */
    static final String[] CATALOGUE = {
        "1Tcell/70//0/0/0/9/100/0/1/500/0/0.5/9999/1/10/0//92,93,50/99////",
        "1Babilon-M/62//0/1/1/9/9999/0/2/0/0/0/0/0/0/0//98,918/99////",
        "1Beeline/64/91/0/0/2/7/200/1/10/0/0/0/0/0/0/1///99////",
        "2Saturn/33//1/0/0/30/9999/0/0/0/0/0/0/0/0/0///99////",
        "3TojTelecom/41/44/0/1/1/6/500/1/10/9999/0/1/0/0/0/0///99////",
        "4Vodokanal/23//0/0/0/8/1000/0/1.5/0/0/0/0/0/0/0//12,34/1/0/4/10,20/",
        "5Kredit/55//0/0/2/10/9999/0/0/0/0/0/0/0/0/0.5///99////",
        "6ExpressBilet/88//1/0/0/30/9999/1/20/0/0/0/0/0/0/0///99////",
        "7Zarubezh/77//0/0/2/12/9999/0/3/0/0/0/0/0/0/0///99////",
    };

    static class Account {
        String login, password, cert, phone = "";
        long balance; // in dirams
        int version = Integer.parseInt(VERSION);
        List<String[]> ops = new ArrayList<>();
        List<String[]> pays = new ArrayList<>(); // newest first
        List<String[]> msgs = new ArrayList<>(); // id, title, text, unread flag

        Account(String login, String password, long balance) {
            this.login = login;
            this.password = password;
            this.balance = balance;
            for (String op : CATALOGUE) ops.add(op.substring(0, op.length() - 1).split("/", -1));
        }
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static int nextMessage = 1;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5021;
        accounts.put("10001", new Account("10001", "1111", 100000));
        accounts.put("10002", new Account("10002", "2222", 50000));
        accounts.put("10003", new Account("10003", "3333", 25000));
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("PayServer listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket s = server.accept()) {
                    exchange(s);
                } catch (Exception e) {
                    System.err.println("exchange failed: " + e);
                }
            }
        }
    }

    static void exchange(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int n = in.read(buf);
            if (n < 0) break;
            got.write(buf, 0, n);
            if (got.toString(StandardCharsets.UTF_8).endsWith("$k$") && in.available() == 0) break;
        }
        String body = answer(got.toString(StandardCharsets.UTF_8));
        byte[] reply = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(String.format("%04d", reply.length + 4).getBytes(StandardCharsets.US_ASCII));
        out.write(reply);
        out.flush();
    }

    /** E<login>_<md5(login + password + first 10 chars of Zapros)>^<Zapros> */
    static synchronized String answer(String request) {
        int us = request.indexOf('_'), hat = request.indexOf('^');
        if (!request.startsWith("E") || us < 0 || hat < us) return "aНеверный запрос$k$";
        Account a = accounts.get(request.substring(1, us));
        String zapros = request.substring(hat + 1);
        if (a == null || !request.substring(us + 1, hat).equals(
                md5(a.login + a.password + zapros.substring(0, Math.min(10, zapros.length())))))
            return "aНеверный логин или пароль$k$";
        StringBuilder reply = new StringBuilder();
        for (String cmd : zapros.split("\\$k\\$")) {
            if (!cmd.isEmpty()) reply.append(command(a, cmd));
        }
        return reply.toString();
    }

    static String command(Account a, String c) {
        switch (c.charAt(0)) {
            case 'b': return balance(a, c.substring(c.lastIndexOf('_') + 1));
            case '(':
                a.cert = md5(c + System.nanoTime() + new SecureRandom().nextLong());
                return ")" + a.cert + "$k$";
            case 't': return messages(a) + "s" + unread(a) + "$k$";
            case 'T': return readMessage(a, c.substring(1));
            case 'Y':
                a.msgs.clear();
                return "t$k$mСообщения удалены$k$";
            case 'o': return "9".equals(tag(c, "a")) ? annul(a, c) : pay(a, c);
            case 's': return tag(c, "n") == null ? check(a, tag(c, "t")) : search(a, tag(c, "n"), tag(c, "t"));
            case 'l':
                a.password = c.substring(1);
                message(a, "Пароль изменен", "Пароль терминала " + a.login + " изменен.");
                return "LПароль успешно изменен$k$";
            case 'H': return bindPhone(a, c);
            case 'j': return info(a, c.substring(1));
            case 'k': return editOperator(a, c);
            case 'R': return report(a, c);
            case 'Z': return c.startsWith("Z0") ? partners(a) : partnerPayments(a, c);
            default: return "aНеизвестная команда$k$";
        }
    }

    // b<ver_program>_<ver_oper>
    static String balance(Account a, String verOper) {
        StringBuilder r = new StringBuilder("b" + money(a.balance) + "$k$k" + RATE + "$k$");
        if (!verOper.equals(String.valueOf(a.version))) {
            r.append("c").append(a.version).append("^");
            for (String[] op : a.ops) r.append(record(op)).append("^");
            r.append("$k$");
        }
        if (unread(a) > 0) r.append("s").append(unread(a)).append("$k$");
        if (verOper.equals("000")) {
            r.append("p");
            for (int i = 0; i < a.pays.size() && i < 14; i++) r.append(record(a.pays.get(i))).append("^");
            r.append("$k$");
        }
        return r.toString();
    }

    static String messages(Account a) {
        StringBuilder r = new StringBuilder("t");
        for (String[] m : a.msgs) r.append(m[1]).append("/").append(m[3]).append(m[0]).append("^");
        return r.append("$k$").toString();
    }

    static int unread(Account a) {
        int n = 0;
        for (String[] m : a.msgs) if (m[3].equals("1")) n++;
        return n;
    }

    static String readMessage(Account a, String id) {
        for (String[] m : a.msgs) {
            if (m[0].equals(id)) {
                m[3] = "0";
                return "m" + m[2] + "$k$";
            }
        }
        return "aСообщение не найдено$k$";
    }

    static void message(Account a, String title, String text) {
        a.msgs.add(0, new String[] {String.valueOf(nextMessage++), title, text, "1"});
    }

    // o<t>stamp</t><a>2</a><n>number</n><s>sum</s><p>code</p><k>md5(cert + stamp + number)</k>
    static String pay(Account a, String c) {
        String stamp = tag(c, "t"), number = tag(c, "n"), sum = tag(c, "s"), code = tag(c, "p");
        if (a.cert == null || !md5(a.cert + stamp + number).equals(tag(c, "k")))
            return "aНет действующего сертификата. Получите сертификат.$k$";
        String[] old = payment(a, stamp);
        if (old != null) return "i" + record(old) + "^$k$";
        String[] op = operator(a, code);
        String[] p = {"3" + stamp, number, sum, "0.00", "0.00", op == null ? code : op[0].substring(1), code, "2", ""};
        long cents;
        try {
            cents = new BigDecimal(sum).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            cents = -1;
        }
        if (op != null && cents == 0) {
            long paid = 0;
            for (Account x : accounts.values())
                for (String[] q : x.pays)
                    if (counted(q) && q[6].equals(code) && q[1].equals(number)) paid += cents(q[2]);
            return "m" + op[0].substring(1) + " " + number + ": оплачено " + money(paid) + " смн$k$";
        }
        if (op == null) p[8] = "Оператор не найден";
        else if (cents <= 0) p[8] = "Неверная сумма";
        else if (cents > a.balance) p[8] = "Недостаточно средств на балансе";
        else {
            float oper = cents / 100f;
            float credited = credited(op, oper);
            p[0] = "5" + stamp;
            p[3] = formatstr((oper * 100 - credited * 100) / 100);
            p[4] = formatstr(credited);
            p[8] = "Принят в обработку";
            a.balance -= cents;
        }
        a.pays.add(0, p);
        return "i" + record(p) + "^$k$";
    }

    /** What reaches the operator: head commission, then the tier's commission, as raschetkomis. */
    static float credited(String[] op, float sum) {
        float[] max = new float[3];
        for (int i = 0; i < 3; i++) max[i] = parse(op[7 + 3 * i], 9999);
        boolean has1 = max[0] > 0 && !op[7].equals("9999");
        boolean has2 = has1 && max[1] > 0 && !op[10].equals("9999");
        float head = parse(op[16], 0);
        if (head > 0) sum -= (sum * head) / 100;
        int tier = -1;
        if (sum > 0 && sum <= max[0]) tier = 0;
        else if (sum > max[0] && sum <= max[1] && has1) tier = 1;
        else if (sum > max[1] && has2) tier = 2;
        float komis = 0;
        if (tier >= 0) {
            float rate = parse(op[9 + 3 * tier].replace(',', '.'), 0);
            if (op[8 + 3 * tier].equals("0")) komis = (sum * rate) / 100;
            else if (op[8 + 3 * tier].equals("1")) komis = rate;
        }
        return sum - Math.max(komis, 0);
    }

    // o<t>stamp</t><n>new</n><a>9</a><k>md5(cert + stamp + new)</k>
    static String annul(Account a, String c) {
        String stamp = tag(c, "t"), number = tag(c, "n");
        if (a.cert == null || !md5(a.cert + stamp + number).equals(tag(c, "k")))
            return "aНет действующего сертификата. Получите сертификат.$k$";
        String[] p = payment(a, stamp);
        if (p == null || p[0].charAt(0) != '1') return "aЗачисленный платеж " + stamp + " не найден$k$";
        String[] r = p.clone();
        r[7] = "9";
        if (number.isEmpty()) {
            p[0] = "4" + stamp;
            p[8] = "Аннулирован";
            a.balance += cents(p[2]);
            r[0] = p[0];
            r[8] = "Платеж аннулирован, " + p[2] + " возвращено на баланс";
            message(a, "Аннулирован " + p[1], "Платеж " + stamp + " на " + p[2] + " аннулирован.");
        } else {
            r[8] = "Номер " + p[1] + " исправлен на " + number;
            p[1] = number;
            r[1] = number;
        }
        return "i" + record(r) + "^$k$";
    }

    // s<t>stamp</t>: a payment in processing is credited
    static String check(Account a, String stamp) {
        String[] p = payment(a, stamp);
        if (p == null) return "mПлатеж " + stamp + " не найден$k$";
        if (p[0].charAt(0) == '5') {
            p[0] = "1" + stamp;
            p[8] = "Зачислен";
            message(a, "Зачислен " + p[1], "Платеж " + stamp + ": " + p[4] + " смн зачислено на " + p[1] + " (" + p[5] + ").");
        }
        return "i" + record(p) + "^$k$";
    }

    // s<n>number</n><u>login</u><t>stamp</t>
    static String search(Account a, String number, String stamp) {
        StringBuilder r = new StringBuilder();
        for (String[] p : a.pays) {
            boolean byNumber = !number.isEmpty() && (p[1].equals(number) || p[1].startsWith(number + "."));
            if (byNumber || (!stamp.isEmpty() && p[0].substring(1).equals(stamp))) r.append(record(p)).append("^");
        }
        return r.length() == 0 ? "mПлатежи не найдены$k$" : "i" + r + "$k$";
    }

    // H<k>md5(login + tel)</k><d>tel</d>
    static String bindPhone(Account a, String c) {
        String tel = tag(c, "d");
        if (tel == null || tel.isEmpty()) return "aНе указан номер телефона$k$";
        if (!md5(a.login + tel).equals(tag(c, "k"))) return "aНеверная подпись запроса$k$";
        a.phone = tel;
        message(a, "Телефон " + tel, "Терминал " + a.login + " закреплен за номером " + tel + ".");
        return "AТерминал закреплен за номером " + tel + "$k$";
    }

    static String info(Account a, String code) {
        String[] op = operator(a, code);
        if (op == null) return "aОператор " + code + " не найден$k$";
        StringBuilder r = new StringBuilder("m" + op[0].substring(1) + ", код " + op[1] + "\nПрефикс: " + op[2]);
        for (int i = 0; i < 3; i++)
            r.append("\n").append(i + 1).append(". до ").append(op[7 + 3 * i]).append(": ")
             .append(op[9 + 3 * i]).append(op[8 + 3 * i].equals("1") ? " смн" : "%");
        return r.append("\nКмс.опер.: ").append(op[16]).append("%$k$").toString();
    }

    // k<o>code</o>k<u>login</u><p>prefix</p><s1>..</s1><t1>..</t1><k1>..</k1> ... <k3>..</k3>
    static String editOperator(Account a, String c) {
        String[] op = operator(a, tag(c, "o"));
        if (op == null) return "aОператор " + tag(c, "o") + " не найден$k$";
        op[2] = tag(c, "p");
        for (int i = 0; i < 3; i++) {
            op[7 + 3 * i] = tag(c, "s" + (i + 1));
            op[8 + 3 * i] = tag(c, "t" + (i + 1));
            op[9 + 3 * i] = tag(c, "k" + (i + 1));
        }
        a.version++;
        return "AНастройки оператора " + op[0].substring(1) + " сохранены$k$";
    }

    // R0<d>date</d> | R1<d>date</d> | R2<d>date</d> | R0<n>day</n> | R4<n>day</n><t>f0</t>
    static String report(Account a, String c) {
        String kind = c.substring(0, 2);
        String day = tag(c, "n") != null ? tag(c, "n") : day(tag(c, "d"));
        StringBuilder r = new StringBuilder(kind + day + "^");
        long total = 0;
        if (kind.equals("R0")) {
            Map<String, long[]> byOp = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (String[] p : a.pays) {
                if (!payDay(p).equals(day)) continue;
                byOp.computeIfAbsent(p[6], k -> new long[1])[0] += counted(p) ? cents(p[2]) : 0;
                names.put(p[6], p[5]);
            }
            for (String code : byOp.keySet()) {
                r.append("0").append(code).append("/").append(names.get(code)).append("/").append(money(byOp.get(code)[0])).append("/^");
                total += byOp.get(code)[0];
            }
        } else if (kind.equals("R2")) {
            LocalDate last = LocalDate.of(Integer.parseInt(day.substring(6)), Integer.parseInt(day.substring(3, 5)), Integer.parseInt(day.substring(0, 2)));
            for (int i = 0; i < 10; i++) {
                LocalDate d = last.minusDays(i);
                String dd = String.format("%02d.%02d.%04d", d.getDayOfMonth(), d.getMonthValue(), d.getYear());
                long sum = 0;
                boolean any = false;
                for (String[] p : a.pays) {
                    if (!payDay(p).equals(dd)) continue;
                    any = true;
                    if (counted(p)) sum += cents(p[2]);
                }
                if (any) r.append("0").append(dd).append("/").append(dd).append("/").append(money(sum)).append("/^");
                total += sum;
            }
        } else {
            String code = kind.equals("R4") ? tag(c, "t").substring(1) : null;
            total = paymentLines(r, a.pays, day, code);
        }
        return r.append("-/Итого/").append(money(total)).append("/^$k$").toString();
    }

    static String partners(Account a) {
        StringBuilder lines = new StringBuilder();
        long all = 0;
        for (Account x : accounts.values()) {
            if (x == a) continue;
            lines.append(x.login).append("/").append(money(x.balance)).append("/^");
            all += x.balance;
        }
        return "Z0Все/" + money(all) + "/^" + lines + "$k$";
    }

    // Z1<d>date</d>[<t>partner</t>]
    static String partnerPayments(Account a, String c) {
        String day = day(tag(c, "d")), who = tag(c, "t");
        StringBuilder r = new StringBuilder("Z1" + day + "^");
        long total = 0;
        for (Account x : accounts.values()) {
            if (x != a && (who == null || x.login.equals(who))) total += paymentLines(r, x.pays, day, null);
        }
        return r.append("-/Итого/").append(money(total)).append("/^$k$").toString();
    }

    /** Appends <c><receipt>/<number>/<sum>/ for the day's payments (of one operator) and returns their total. */
    static long paymentLines(StringBuilder r, List<String[]> pays, String day, String code) {
        long total = 0;
        for (String[] p : pays) {
            if (!payDay(p).equals(day) || (code != null && !p[6].equals(code))) continue;
            char s = p[0].charAt(0);
            r.append(s == '1' ? '1' : s == '5' ? '0' : '2').append(p[0].substring(1)).append("/")
             .append(p[1]).append("/").append(p[2]).append("/^");
            if (counted(p)) total += cents(p[2]);
        }
        return total;
    }

    static boolean counted(String[] p) {
        return p[0].charAt(0) != '3' && p[0].charAt(0) != '4';
    }

    /** dd.MM.yyyy of a receipt <login>_yyMMddHHmmss */
    static String payDay(String[] p) {
        String t = p[0].substring(p[0].indexOf('_') + 1);
        return t.substring(4, 6) + "." + t.substring(2, 4) + ".20" + t.substring(0, 2);
    }

    /** dd.MM.yyyy of Date.toString(): EEE MMM dd HH:mm:ss zzz yyyy */
    static String day(String date) {
        String[] w = date.trim().split("\\s+");
        return w[2] + "." + String.format("%02d", MONTHS.indexOf(w[1]) / 3 + 1) + "." + w[w.length - 1];
    }

    static String[] payment(Account a, String stamp) {
        for (String[] p : a.pays) if (p[0].substring(1).equals(stamp)) return p;
        return null;
    }

    static String[] operator(Account a, String code) {
        for (String[] op : a.ops) if (op[1].equals(code)) return op;
        return null;
    }

    static String tag(String c, String name) {
        int i = c.indexOf("<" + name + ">"), j = c.indexOf("</" + name + ">");
        return i < 0 || j < i ? null : c.substring(i + name.length() + 2, j);
    }

    static String record(String[] fields) {
        StringBuilder r = new StringBuilder();
        for (String f : fields) r.append(f).append("/");
        return r.toString();
    }

    static float parse(String s, float otherwise) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long cents(String sum) {
        return new BigDecimal(sum).movePointRight(2).longValue();
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** The MIDlet's formatstr: two decimals, cut, not rounded. */
    static String formatstr(float ss) {
        String tt = String.valueOf(ss);
        tt = tt.indexOf('.') > -1 ? tt + "00" : tt + ".00";
        return tt.substring(0, tt.indexOf('.') + 3);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
