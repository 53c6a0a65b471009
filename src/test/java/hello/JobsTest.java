/*
 * Drives the ExpressPay MIDlet through its screens from end to end with Emu's helpers, giving
 * commands as a user would and checking the screens, texts and record-store entries that follow.
 * The static helpers are the user's steps (login, setting, address, form, confirm, pay, credited),
 * and they share the static state m, port, pass, lastForm and url. The tests must run in name
 * order because later ones rest on earlier ones: j01 logs in, j02 points the MIDlet at the server
 * Emu started, j04 registers a certificate and j17 changes the password kept in pass. Some tests
 * move the MIDlet to a one-reply socket through answering and put the address back with
 * address(port). The z tests end the MIDlet, and those after the first start it again.
 */
package hello;

import static hello.Emu.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * Each job of the MIDlet, driven through its screens against the stand-in server (j..), then
 * the rules the jobs rest on (r..), then the jobs that end the MIDlet (z..). The tests run in
 * name order: the first ones log in, point the MIDlet at the stand-in and take a certificate.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    // category and operator positions in the stand-in's catalogue
    static final int MOBILE = 0, PHONE = 2, UTILITIES = 3, FOREIGN = 6;
    static final int TCELL = 0, BABILON = 1, BEELINE = 2;
    /**
     * Current password of login 10001. j17 sets it to 4444, and every later login reads it from
     * here, so those tests only pass after j17.
     */
    static String pass = "1111";
    /**
     * Epoch second in which form last opened a payment form; form waits until the clock has moved
     * past it.
     */
    static long lastForm;
    /**
     * Last emulator message text from "http" onward, set by the listener in startEmulator;
     * assertEnds clears it and requested polls it.
     */
    static String url;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // Runs once per JVM, so every test shares one MIDlet instance, one server and the state
        // the earlier tests left.
        start();
        Message.addListener((level, title, text, e) -> {
            // Keeps only the part from the first "http" onward; messages without it leave url
            // unchanged.
            if (text != null && text.contains("http")) url = text.substring(text.indexOf("http"));
        });
    }

    // ---- helpers: what a user does on the screens ----

    static Displayable login(String login, String password) throws Exception {
        // When another screen is showing, settings entry 6 leads back to the login form, as j21
        // checks.
        if (current() != m.getLoginForm()) setting(6);
        m.getLogin_text().setString(login);
        m.getPasswod_text().setString(password);
        // Checking the first box is what makes j01 see the saved string end in '^' and savestatus
        // become "1".
        m.getChoiceGroup1().setSelectedIndex(0, true);
        return press(m.getOkCommand2(), m.getLoginForm());
    }

    static Displayable setting(int index) throws Exception {
        // Main-list entry 5 opens the settings list, and index picks the setting.
        choose(m.getMainList(), 5);
        return choose(m.getSettingList(), index);
    }

    static Displayable address(int port) throws Exception {
        setting(0);
        m.getText_ip().setString("127.0.0.1:" + port);
        return press(m.getCommandaSave(), m.getFormIP());
    }

    /** Points the MIDlet at a server that answers its next request with reply (empty: no bytes at all). */
    static void answering(String reply) throws Exception {
        // The socket is bound to a free port before address is called, so the MIDlet's next
        // request connects here. The thread serves one connection and then closes, and later
        // requests fail until address(port) restores the real server.
        ServerSocket one = new ServerSocket(0);
        address(one.getLocalPort());
        new Thread(() -> {
            try (ServerSocket s = one; Socket c = s.accept()) {
                byte[] b = new byte[9999];
                String got = "";
                while (!got.endsWith("$k$")) got += new String(b, 0, c.getInputStream().read(b), "UTF-8");
                byte[] body = reply.getBytes("UTF-8");
                // The length prefix counts its own four digits: a 10-byte reply goes out as "0014"
                // plus the reply. An empty reply sends nothing and closes the socket, which j03
                // sees as "Error I/O".
                if (body.length > 0) c.getOutputStream().write((String.format("%04d", body.length + 4) + reply).getBytes("UTF-8"));
            } catch (IOException e) {
                // A lambda cannot throw the checked IOException; the unchecked one only ends this
                // thread, not the test.
                throw new UncheckedIOException(e);
            }
        }).start();
    }

    static String text() {
        // The text box where the MIDlet shows confirmations, receipts, statuses and replies; most
        // helpers read their result here.
        return m.getTextBoxN().getText();
    }

    static String alertText() throws Exception {
        // The cast fails when the current screen is not an Alert, so each call also checks that an
        // alert was shown.
        return ((Alert) current()).getString();
    }

    static BigDecimal balance() throws Exception {
        // Asking for the balance relabels main entry 2 as "БАЛАНС 1000.00"; substring(7) drops the
        // seven characters "БАЛАНС " and leaves the number.
        choose(m.getMainList(), 2);
        return new BigDecimal(m.getMainList().getString(2).substring(7));
    }

    /** Платежи → Новый платеж → category → operator; one form a second, as the stamp has seconds. */
    static Displayable form(int category, int operator) throws Exception {
        while (System.currentTimeMillis() / 1000 <= lastForm) Thread.sleep(20);
        // Main entry 1 is payments, and list entry 0 is a new payment; then come the category and
        // the operator.
        choose(m.getMainList(), 1);
        choose(m.getListPay(), 0);
        choose(m.getGrupPayList(), category);
        Displayable d = choose(m.getOperatorsList(), operator);
        lastForm = System.currentTimeMillis() / 1000;
        return d;
    }

    static TextField field(Form f, String label) {
        for (int i = 0; i < f.size(); i++) {
            // Matches by label prefix, so "Сум" finds both "Сумма от клиента:" and
            // "Сумма(0-БАЛАНС):". It returns null when nothing matches, which j12 uses for
            // "Дирам".
            Item item = f.get(i);
            if (item instanceof TextField && item.getLabel() != null && item.getLabel().startsWith(label)) return (TextField) item;
        }
        return null;
    }

    static Displayable type(TextField field, String text) throws Exception {
        field.setString(text);
        // setString alone does not notify the MIDlet. Calling itemStateChanged lets it recompute
        // the table and check the prefix as typing would, and the result is the screen it then
        // shows, for example the prefix list.
        m.itemStateChanged(field);
        return current();
    }

    /** Fills a payment form and gives OK: the confirmation text. */
    static String confirm(int category, int operator, String number, String sum) throws Exception {
        Form f = (Form) form(category, operator);
        // Field 0 of every payment form is the number field, labelled with the operator.
        type((TextField) f.get(0), number);
        type(field(f, "Сум"), sum);
        // OK only builds the confirmation text with status НОВЫЙ ПЛАТЕЖ (j06); nothing reaches the
        // server as a payment yet.
        press(m.getOkCommand(), f);
        return text();
    }

    static String pay(int category, int operator, String number, String sum) throws Exception {
        confirm(category, operator, number, sum);
        // press joins the thread the pay command starts, so the text already holds the server's
        // answer.
        press(m.getPayCommand(), m.getFormTextBox());
        return text();
    }

    static void credited(int category, int operator, String number, String sum) throws Exception {
        pay(category, operator, number, sum);
        // The update command asks the server for the status again; credited requires that the
        // payment ended as ЗАЧИСЛЕН.
        press(m.getUpdateCommand(), m.getFormTextBox());
        assertTrue(text(), text().contains("Статус:ЗАЧИСЛЕН"));
    }

    static int row(List list, String text) {
        // Exact match on the whole row; -1 when it is absent, which j09 uses to show a deletion.
        for (int i = 0; i < list.size(); i++) if (list.getString(i).equals(text)) return i;
        return -1;
    }

    static String requested() throws InterruptedException {
        // Polls 100 times at 50 ms, about five seconds, because the message can come from another
        // thread; it returns null if none came.
        for (int i = 0; url == null && i < 100; i++) Thread.sleep(50);
        return url;
    }

    static String receipt(String text) {
        // Adding 4 skips "Чек:". The receipt runs to the next line break, so the text must have
        // one after it.
        int i = text.indexOf("Чек:") + 4;
        return text.substring(i, text.indexOf('\n', i));
    }

    // ---- the jobs ----

    @Test
    public void j01_login() throws Exception {
        // Emu starts the MIDlet with an empty record store, so it opens on the login form.
        assertSame(m.getLoginForm(), current());
        // An empty login is refused on the spot and stays on the login form with a hint.
        assertSame(m.getLoginForm(), login("", "1111"));
        assertEquals("Введите логин пароль!!!", m.getStringItem().getText());
        Displayable main = login("10001", pass);
        assertSame(m.getMainList(), main);
        assertEquals("Логин 10001", m.getMainList().getTitle());
        // what the next start reads: the login, password and the checked box
        assertEquals("10001_1111^", m.Get_Login_Password());
        assertEquals("1", m.savestatus);
    }

    @Test
    public void j02_serverAddress() throws Exception {
        assertSame(m.getFormIP(), address(port));
        assertEquals("Успешно сохранено!", m.getStringItem1().getLabel());
        // The record holds the address followed by '^', the same ending as the other records these
        // tests read.
        assertEquals("127.0.0.1:" + port + "^", ExpressPay.ReadFile("ipprt"));
        // Main entry 3 and then message entry 0 load the messages; the loaded screen's title shows
        // the address used.
        choose(m.getMainList(), 3);
        choose(m.getListMessage(), 0);
        assertEquals("127.0.0.1:" + port, m.getAbout().getTitle());
        assertTrue(text(), text().contains("Имеется 0 новых сообщений"));
    }

    @Test
    public void j03_balance() throws Exception {
        // Express payment (main entry 0) is refused until a balance request has downloaded the
        // operator settings into "prv10001".
        choose(m.getMainList(), 0);
        assertTrue(alertText().startsWith("Настройки терминала не актуальны!"));
        choose(m.getMainList(), 2);
        assertTrue(alertText(), alertText().startsWith("БАЛАНС:1000.00\n"));
        assertEquals("БАЛАНС 1000.00", m.getMainList().getString(2));
        assertTrue(ExpressPay.ReadFile("prv10001").startsWith("101^1Tcell/70/"));
        Displayable form = choose(m.getMainList(), 0);
        assertSame(m.getPayMenuTable(), form);

        // A wrong password is refused by the server, and the reply lands in m.getAlert() rather
        // than the text box.
        login("10001", "0000");
        choose(m.getMainList(), 2);
        assertEquals("Неверный логин или пароль", m.getAlert().getString().trim());
        login("10001", pass);

        answering("");
        Displayable closed = choose(m.getMainList(), 2);
        // The address is restored before the assert, so a failed check still leaves later tests on
        // the real server.
        address(port);
        assertEquals("Error I/O", closed.getTitle());
    }

    @Test
    public void j04_certificate() throws Exception {
        pay(MOBILE, TCELL, "921234567", "50");
        // Paying without a certificate is refused; settings entry 2 registers one.
        assertTrue(alertText(), alertText().contains("Нет действующего сертификата"));
        setting(2);
        assertTrue(text(), text().startsWith("Успешная регистрация"));
        // The certificate record is 32 lowercase hex digits followed by '^', the shape MD5.toHex
        // gives for 16 bytes.
        assertTrue(ExpressPay.ReadFile("10001").matches("[0-9a-f]{32}\\^"));
        assertTrue(text(), pay(MOBILE, TCELL, "921234567", "50").contains("Статус:НА ОБРАБОТКЕ"));
    }

    @Test
    public void j05_downloadSettings() throws Exception {
        confirm(MOBILE, TCELL, "931234567", "20");
        // The defer command puts the payment at list row 1, the place each new row takes in these
        // tests.
        press(m.getOtlojitCommand(), m.getFormTextBox());
        assertEquals("931234567 20.00", m.getListPay().getString(1));
        // Settings entry 3 downloads the settings and the payment list again, and it returns to
        // the "Платежи" screen.
        setting(3);
        assertEquals("Платежи", current().getTitle());
        assertTrue(alertText().contains("Успешно загружены!"));
        assertTrue(ExpressPay.ReadFile("prv10001").startsWith("101^"));
        // the list is now the server's: the deferred payment was only on the phone
        List pays = m.getListPay();
        assertEquals(2, pays.size());
        assertEquals("921234567 50.00", pays.getString(1));
        assertSame(m.getImage18(), pays.getImage(1));

        // a status the list has no icon for still gets its row
        answering("p210001_261218010101/921111111/10.00/0.00/10.00/Tcell/101/2//^110001_261218010202/922222222/20.00/0.00/20.00/Tcell/101/2//^$k$");
        // This request is the one answering serves; the row that follows is opened before the last
        // setting(3) reloads the list from the real server.
        setting(3);
        address(port);
        choose(m.getListPay(), row(m.getListPay(), "922222222 20.00"));
        assertTrue(text(), text().contains("Счет:922222222"));
        setting(3);
    }

    @Test
    public void j06_newPayment() throws Exception {
        BigDecimal before = balance();
        Form f = (Form) form(MOBILE, TCELL);
        TextField phone = (TextField) f.get(0);
        assertEquals("Tcell", phone.getLabel());
        // "92123" is too short, so OK below gives "Ошибка данных!" while the table is still
        // filled.
        type(phone, "92123");
        type(field(f, "Сум"), "50");
        // what reaches the operator, in somoni and in $ at the rate 4.5, and the commissions
        assertArrayEquals(new String[] {"", "49.50смн", "Кмс:0.50"}, m.tbl.data[0]);
        // Worked: 50 less 1% is 49.50 in somoni, and 49.50 / 4.5 = 11.00 in $.
        assertArrayEquals(new String[] {"", "11.00$", "Опр.кмс:0.00"}, m.tbl.data[1]);
        press(m.getOkCommand(), f);
        assertEquals("Ошибка данных!", alertText());

        type(phone, "921234567");
        press(m.getOkCommand(), f);
        assertTrue(text(), text().contains("Статус:НОВЫЙ ПЛАТЕЖ"));
        // A new payment offers pay and defer; a deferred one offers pay and delete instead (j09).
        assertTrue(commands(m.getFormTextBox()).containsAll(java.util.Arrays.asList("ОПЛАТИТЬ", "ОТЛОЖИТЬ")));
        press(m.getPayCommand(), m.getFormTextBox());
        assertTrue(text(), text().contains("Удерж.:0.50\nЗачис.:49.50\nСтатус:НА ОБРАБОТКЕ"));
        press(m.getUpdateCommand(), m.getFormTextBox());
        assertTrue(text(), text().contains("Статус:ЗАЧИСЛЕН"));
        String receipt = receipt(text());
        choose(m.getMainList(), 1);
        assertEquals("921234567 50.00", m.getListPay().getString(1));
        assertSame(m.getImage19(), m.getListPay().getImage(1));
        // ListPayInfo runs in step with ListPay: its row 1 starts with "1", the receipt and '/'.
        assertTrue(m.getListPayInfo().getString(1).startsWith("1" + receipt + "/"));
        // The balance falls by the 50.00 that was given, not by the 49.50 that was credited.
        assertEquals(before.subtract(new BigDecimal("50.00")), balance());

        // 9999 exceeds the balance, so the server cancels the payment and the balance does not
        // move.
        assertTrue(pay(MOBILE, TCELL, "921234567", "9999").contains("Статус:ОТМЕНЕН\nНедостаточно средств на балансе"));
        assertEquals(before.subtract(new BigDecimal("50.00")), balance());
    }

    @Test
    public void j07_expressPayment() throws Exception {
        Form f = (Form) choose(m.getMainList(), 0);
        assertSame(m.getPayMenuTable(), f);
        assertEquals("Tcell", f.get(0).getLabel());
        // The express form's number field takes nine characters, the length of the numbers used
        // here.
        assertEquals(9, ((TextField) f.get(0)).getMaxSize());
        assertSame(m.getMainList(), press(m.getBackCommand(), f));
    }

    @Test
    public void j08_prefixHelp() throws Exception {
        Form f = (Form) form(MOBILE, TCELL);
        // Typing "7" brings up the prefix list; choosing its entry 1 returns to the form with "93"
        // in the field.
        assertSame(m.getNomeraList(), type((TextField) f.get(0), "7"));
        assertEquals("50", m.getNomeraList().getString(2));
        assertSame(f, choose(m.getNomeraList(), 1));
        assertEquals("93", ((TextField) f.get(0)).getString());

        f = (Form) form(UTILITIES, 0);
        TextField second = field(f, "Лиц.счет:");
        // The utilities form's account field has its own prefix list, NomeraList1.
        assertSame(m.getNomeraList1(), type(second, "5"));
        assertSame(f, choose(m.getNomeraList1(), 1));
        assertEquals("20", second.getString());
    }

    @Test
    public void j09_defer() throws Exception {
        confirm(MOBILE, TCELL, "501234567", "25");
        Displayable list = press(m.getOtlojitCommand(), m.getFormTextBox());
        assertSame(m.getListPay(), list);
        assertEquals("501234567 25.00", m.getListPay().getString(1));
        assertSame(m.getImage20(), m.getListPay().getImage(1));
        choose(m.getListPay(), 1);
        assertTrue(text(), text().contains("Статус:ОТЛОЖЕН"));
        assertTrue(commands(m.getFormTextBox()).containsAll(java.util.Arrays.asList("ОПЛАТИТЬ", "УДАЛИТЬ")));
        press(m.getPayCommand(), m.getFormTextBox());
        // Worked: 25 at 1% withholds 0.25 and credits 24.75.
        assertTrue(text(), text().contains("Счет:501234567\nЗадано:25.00\nУдерж.:0.25\nЗачис.:24.75\nСтатус:НА ОБРАБОТКЕ"));

        confirm(MOBILE, TCELL, "931112233", "15");
        press(m.getOtlojitCommand(), m.getFormTextBox());
        choose(m.getListPay(), 1);
        // Deleting a deferred payment removes it both from the list and from the record
        // "10001pay".
        list = press(m.getDelCommand(), m.getFormTextBox());
        assertSame(m.getListPay(), list);
        assertEquals(-1, row(m.getListPay(), "931112233 15.00"));
        assertEquals(-1, ExpressPay.ReadFile("10001pay").indexOf("931112233"));
    }

    @Test
    public void j10_annul() throws Exception {
        BigDecimal before = balance();
        credited(MOBILE, TCELL, "921112233", "40");
        choose(m.getMainList(), 1);
        choose(m.getListPay(), row(m.getListPay(), "921112233 40.00"));
        assertTrue(commands(m.getFormTextBox()).contains("Анулирование"));
        // The first press shows the annul form and the second, on that form, sends the request.
        press(m.getAnulirovaniyCommand(), m.getFormTextBox());
        assertEquals("Подтвердите заявку на\nанулирование платежа\n", m.getAnulirHelp().getLabel());
        press(m.getAnulirovaniyCommand(), m.getAnulForm());
        assertTrue(text(), text().startsWith("АНУЛИРОВАНИЕ ПЛАТЕЖА"));
        assertTrue(text(), text().contains("Статус:УСПЕШНО АНУЛИРОВАН"));
        // A successful annulment returns the 40.00 that was paid, so the balance is back where it
        // started.
        assertEquals(before, balance());

        credited(MOBILE, BABILON, "981234567", "10");
        choose(m.getMainList(), 1);
        choose(m.getListPay(), row(m.getListPay(), "981234567 10.00"));
        press(m.getAnulirovaniyCommand(), m.getFormTextBox());
        // For operator 1 the annulment is a correction to another number, and an empty number is
        // refused.
        assertEquals("981234567\nЗаменить на:", m.getNewNumber().getLabel());
        press(m.getAnulirovaniyCommand(), m.getAnulForm());
        assertEquals("Наберите номер на который корректировать!", alertText());
        m.getNewNumber().setString("981112233");
        press(m.getAnulirovaniyCommand(), m.getAnulForm());
        assertTrue(text(), text().contains("Счет:981112233"));

        credited(MOBILE, BEELINE, "911234567", "10");
        choose(m.getMainList(), 1);
        choose(m.getListPay(), row(m.getListPay(), "911234567 10.00"));
        press(m.getAnulirovaniyCommand(), m.getFormTextBox());
        // Operator 2 refuses annulment before any form is shown.
        assertEquals("Оператор Beeline не поддерживает\nанулирование платежа!", alertText());
    }

    @Test
    public void j11_sumZeroAsksTheBalance() throws Exception {
        // This first payment of 20 gives the account an amount paid; a sum of 0 then asks for that
        // balance instead of paying.
        pay(PHONE, 0, "44123456", "20");
        Form f = (Form) form(PHONE, 0);
        assertEquals("Сумма(0-БАЛАНС):", field(f, "Сум").getLabel());
        type((TextField) f.get(0), "44123456");
        type(field(f, "Сум"), "0");
        press(m.getOkCommand(), f);
        assertEquals("TojTelecom 44123456: оплачено 20.00 смн\n", text());
    }

    @Test
    public void j12_sumEntryType() throws Exception {
        // Settings entry 7 switches between split somoni and diram entry and the usual single sum,
        // saved as "1^" in "typesum". The second call switches it back.
        setting(7);
        assertEquals("Установлен формат\nРаздельного ввода\nСомони\nДирам", alertText());
        assertEquals("1^", ExpressPay.ReadFile("typesum"));
        Form f = (Form) form(MOBILE, TCELL);
        type(field(f, "Сомони:"), "12");
        // Worked: 12 and 50 diram make 12.50; less 1% gives 12.375, shown as 12.37.
        type(field(f, "Дирам"), "50");
        assertEquals("12.37смн", m.tbl.data[0][1]); // 12.50 less 1%

        setting(7);
        assertEquals("Установлен обычный\nтип ввода суммы.\n", alertText());
        f = (Form) form(MOBILE, TCELL);
        assertNull(field(f, "Дирам"));
        assertEquals("Сумма от клиента:", field(f, "Сум").getLabel());
    }

    @Test
    public void j13_messages() throws Exception {
        // The balance reply also carries the message count, and main entry 3 takes the icon
        // image26.
        choose(m.getMainList(), 2);
        assertTrue(text(), text().contains("новых сообщений"));
        assertSame(m.getImage26(), m.getMainList().getImage(3));
        assertSame(m.getImage2(), m.getMainList().getImage(2));
        assertTrue(m.getMainList().getString(2).startsWith("БАЛАНС "));

        // the first load (j02) replaced «Загрузить сообщения» with the messages: «Проверить» loads them
        choose(m.getMainList(), 3);
        // Because j02 already loaded the messages, the update command is what reloads them.
        press(m.getUpdateCommand(), m.getListMessage());
        List messages = m.getListMessage();
        assertTrue(messages.size() > 1);
        assertSame(m.getImage3(), messages.getImage(0));
        String title = messages.getString(0);
        // Opening a message changes its icon from image3 to image25 and keeps its title.
        choose(messages, 0);
        assertSame(m.getImage25(), messages.getImage(0));
        assertTrue(text(), text().startsWith("Платеж 10001_"));
        assertEquals(title, messages.getString(0));

        // The cancel command deletes every message and leaves the list empty.
        press(m.getCancelCommand(), messages);
        assertTrue(text(), text().contains("Сообщения удалены"));
        assertEquals(0, messages.size());
    }

    @Test
    public void j14_searchPayment() throws Exception {
        choose(m.getMainList(), 4);
        // Report entry 0 is the search; a number, a receipt alone or neither can be given.
        assertSame(m.getFindPay(), choose(m.getReportList(), 0));
        m.getFindTel().setString("921234567");
        press(m.getOkCommand(), m.getFindPay());
        assertTrue(text(), text().contains("Счет:921234567"));
        String receipt = receipt(text());

        m.getFindTel().setString("");
        m.getFindShtamp().setString(receipt);
        press(m.getOkCommand(), m.getFindPay());
        // Counts the "Чек:" marks: split gives one more part than there are marks, so exactly one
        // payment matched.
        assertEquals(1, text().split("Чек:").length - 1);
        assertEquals(receipt, receipt(text()));

        m.getFindShtamp().setString("");
        press(m.getOkCommand(), m.getFindPay());
        assertEquals("Данные не корректны!", alertText());
    }

    @Test
    public void j15_dayReport() throws Exception {
        // Today's date in the dd.MM.yyyy form that the report titles use.
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        choose(m.getMainList(), 4);
        choose(m.getReportList(), 1);
        // Entry 0 gives totals per operator, 1 gives every payment and 2 gives a period of days.
        m.getReportChoose().setSelectedIndex(0, true);
        List totals = (List) press(m.getOkCommand(), m.getRepordDay());
        assertEquals("Итоги за " + today, totals.getTitle());
        assertTrue(totals.getString(totals.size() - 1).startsWith("Итого "));
        int tcell = 0;
        while (!totals.getString(tcell).startsWith("Tcell ")) tcell++;
        List pays = (List) choose(totals, tcell);
        assertEquals("Платежи " + today, pays.getTitle());
        int paid = row(pays, "921234567 50.00");
        assertTrue(paid >= 0);
        choose(pays, paid);
        assertTrue(text(), text().contains("Счет:921234567\nЗадано:50.00"));
        assertSame(pays, press(m.getBackCommand(), m.getFormTextBox()));
        List back = (List) press(m.getBackCommand(), pays);
        assertEquals("Итоги за " + today, back.getTitle());
        assertSame(m.getRepordDay(), press(m.getBackCommand(), back));

        m.getReportChoose().setSelectedIndex(1, true);
        List all = (List) press(m.getOkCommand(), m.getRepordDay());
        assertEquals("Все платежи " + today, all.getTitle());
        choose(all, row(all, "921234567 9999.00"));
        assertTrue(text(), text().contains("Статус:ОТМЕНЕН"));
        // Back from the receipt returns to the list, and back again returns to the report form.
        assertSame(m.getRepordDay(), press(m.getBackCommand(), press(m.getBackCommand(), m.getFormTextBox())));

        m.getReportChoose().setSelectedIndex(2, true);
        List days = (List) press(m.getOkCommand(), m.getRepordDay());
        assertEquals("Период " + today, days.getTitle());
        // substring(6) drops "Итого " so the period row must repeat today's total after the date.
        assertEquals(today + " " + totals.getString(totals.size() - 1).substring(6), days.getString(0));
        List day = (List) choose(days, 0);
        assertEquals("Итоги за " + today, day.getTitle());
        List again = (List) press(m.getBackCommand(), day);
        assertEquals("Период " + today, again.getTitle());
        assertSame(m.getRepordDay(), press(m.getBackCommand(), again));

        // A reply of "R0" and the date alone yields today's totals title with no rows.
        answering("R0" + today + "^$k$");
        m.getReportChoose().setSelectedIndex(0, true);
        Displayable none = press(m.getOkCommand(), m.getRepordDay());
        address(port);
        assertEquals("Итоги за " + today, none.getTitle());
        assertEquals(0, ((List) none).size());
    }

    @Test
    public void j16_partners() throws Exception {
        // A second login, 10002, registers its own certificate and pays 30, so the partner report
        // has a second partner.
        login("10002", "2222");
        setting(2);
        choose(m.getMainList(), 2);
        pay(MOBILE, TCELL, "921234567", "30");
        login("10001", pass);

        choose(m.getMainList(), 4);
        Form partners = (Form) choose(m.getReportList(), 2);
        press(m.getUpdateCommand(), partners);
        assertSame(partners, current());
        assertEquals("Все  720.00", m.getChoosePartner().getString(0));
        // Labels hold the partner, two spaces and a total; "Все" adds up every partner.
        assertEquals("10002  470.00", m.getChoosePartner().getString(1));
        m.getChoosePartner().setSelectedIndex(0, true);
        List report = (List) press(m.getOkCommand(), partners);
        assertEquals("921234567 30.00", report.getString(0));
        assertEquals("Итого 30.00", report.getString(1));
        assertSame(partners, press(m.getBackCommand(), report));
        // Entry 2's report has no payments, only its "Итого 0.00" row.
        m.getChoosePartner().setSelectedIndex(2, true);
        report = (List) press(m.getOkCommand(), partners);
        assertEquals(1, report.size());
        assertEquals("Итого 0.00", report.getString(0));
    }

    @Test
    public void j17_changePassword() throws Exception {
        Form form = (Form) setting(1);
        // Each row holds the old password, the new one, the repeat and the error expected.
        String[][] refused = {{"1112", "4444", "4444", "*Старый пароль не верный!"},
            {pass, "44", "44", "*Короткий пароль"}, {pass, "4444", "4445", "*Повторный пароль не верный"}};
        for (String[] r : refused) {
            m.getOldPasw().setString(r[0]);
            m.getNewPas0().setString(r[1]);
            m.getNewPas1().setString(r[2]);
            press(m.getCommandaSave(), form);
            assertEquals(r[3], m.getPassError().getText());
        }
        // The loop leaves the old password equal to pass and the new one as "4444" from its last
        // row, so changing the repeat alone makes the change valid.
        m.getNewPas1().setString("4444");
        press(m.getCommandaSave(), form);
        assertTrue(m.getAlert().getString().contains("Пароль успешно изменен!"));
        // From here on every login uses 4444, and the record "auth" holds the new pair.
        pass = "4444";
        assertEquals("10001_4444^", ExpressPay.ReadFile("auth"));
        choose(m.getMainList(), 2);
        assertTrue(text(), text().startsWith("БАЛАНС:"));
    }

    @Test
    public void j18_bindPhone() throws Exception {
        Form form = (Form) setting(5);
        // A 12-digit number is bound; an empty one is refused next.
        m.getTelnumber().setString("992900112233");
        press(m.getCommandaSave(), form);
        assertTrue(alertText(), alertText().contains("закреплен за номером 992900112233"));
        m.getTelnumber().setString("");
        press(m.getCommandaSave(), form);
        assertEquals("Не указан номер телефона", alertText().trim());
    }

    @Test
    public void j19_operatorInfo() throws Exception {
        form(MOBILE, TCELL);
        press(m.getInfoOperCommand(), m.getOperatorsList());
        // The tiers listed match r01: 50 at 1% is 0.50, 300 at 0.5% is 1.50, and 600 falls in the
        // fixed 10.
        assertTrue(text(), text().startsWith("Tcell, код 70\n"));
        assertTrue(text(), text().contains("1. до 100: 1%\n2. до 500: 0.5%\n3. до 9999: 10 смн"));
    }

    @Test
    public void j20_operatorSettings() throws Exception {
        form(UTILITIES, 0);
        // Editing operator settings on the phone makes them out of date again, until the balance
        // request at main entry 2 reloads them.
        Form edit = (Form) press(m.getEditOperator(), m.getOperatorsList());
        assertEquals("Vodokanal", edit.getTitle());
        assertEquals("1000", m.getEditMaxSum1().getString());
        assertEquals(0, m.getEditTypKomis1().getSelectedIndex());
        assertEquals("1.5", m.getEditKomis1().getString());
        // tier 1 up to 500 at a one-digit fixed rate
        m.getEditMaxSum1().setString("500");
        m.getEditTypKomis1().setSelectedIndex(1, true);
        m.getEditKomis1().setString("3");
        press(m.getCommandaSave(), edit);
        assertTrue(alertText(), alertText().contains("Настройки оператора Vodokanal сохранены"));
        assertSame(m.getOperatorsList(), press(m.getBackCommand(), edit));
        choose(m.getOperatorsList(), 0);
        assertTrue(alertText().startsWith("Настройки терминала не актуальны!"));

        choose(m.getMainList(), 2);
        Form f = (Form) form(UTILITIES, 0);
        type(field(f, "Сум"), "200");
        // Worked: 200 falls in the edited tier up to 500 with a fixed 3.00, so 197.00 reaches the
        // operator.
        assertArrayEquals(new String[] {"", "197.00смн", "Кмс:3.00"}, m.tbl.data[0]);
        press(m.getInfoOperCommand(), m.getOperatorsList());
        assertTrue(text(), text().contains("1. до 500: 3 смн"));
    }

    @Test
    public void j21_authorization() throws Exception {
        // Settings entry 6 logs out to the login form.
        assertSame(m.getLoginForm(), setting(6));
        assertSame(m.getMainList(), login("10001", pass));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void r01_commissionTiers() throws Exception {
        // Each case gives the operator, the sum, and the commission and operator commission the
        // table must show.
        Object[][] cases = {
            {TCELL, "50", "Кмс:0.50", "Опр.кмс:0.00"},     // first tier, percent
            {TCELL, "300", "Кмс:1.50", "Опр.кмс:0.00"},    // second tier
            {TCELL, "600", "Кмс:10.00", "Опр.кмс:0.00"},   // above the second: fixed
            {BEELINE, "100", "Кмс:10.00", "Опр.кмс:1.00"}, // head commission first, then a fixed tier
            {BEELINE, "300", "Кмс:0.00", "Опр.кмс:3.00"},  // above the only tier: none
            {BABILON, "100", "Кмс:2.00", "Опр.кмс:0.00"},  // one tier for every sum (9999)
        };
        for (Object[] c : cases) {
            Form f = (Form) form(MOBILE, (Integer) c[0]);
            type(field(f, "Сум"), (String) c[1]);
            // The message names the sum and the operator, so a failure tells which case broke.
            assertEquals(c[1] + " " + c[0], c[2], m.tbl.data[0][2]);
            assertEquals(c[1] + " " + c[0], c[3], m.tbl.data[1][2]);
        }
        // the server withholds what the form showed
        assertTrue(text(), pay(MOBILE, TCELL, "921234567", "300").contains("Удерж.:1.50\nЗачис.:298.50"));
    }

    @Test
    public void r02_stampIsLoginAndTime() throws Exception {
        // The two times bracket the stamp; fixed-width yyMMddHHmmss strings sort the same way as
        // the times.
        String before = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        String stamp = receipt(confirm(MOBILE, TCELL, "921234567", "1"));
        String after = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        // substring(6) skips "10001_" and leaves the twelve time digits.
        assertTrue(stamp, stamp.matches("10001_\\d{12}"));
        assertTrue(stamp, stamp.substring(6).compareTo(before) >= 0 && stamp.substring(6).compareTo(after) <= 0);
    }

    @Test
    public void r03_rasdelStringKeepsEmptyFields() {
        // Worked: "7/ /a//tail" has four '/', so it returns 4; the fields before each '/' are "7",
        // " ", "a" and "", and the fifth entry is "" since "tail" has no '/' after it.
        assertEquals(4, ExpressPay.RasdelString("7/ /a//tail"));
        assertArrayEquals(new String[] {"7", " ", "a", "", ""}, java.util.Arrays.copyOf(ExpressPay.arraystring, 5));
        // A string with no '/' yields 0.
        assertEquals(0, ExpressPay.RasdelString("no fields"));
    }

    @Test
    public void r04_prefixCheck() throws Exception {
        Form f = (Form) form(MOBILE, TCELL);
        TextField phone = (TextField) f.get(0);
        // Every prefix given stays on the form, while "94" opens the prefix list; the matching
        // string is the failure message.
        for (String matching : new String[] {"9", "92", "921", "50", "71234"}) assertSame(matching, f, type(phone, matching));
        assertSame(m.getNomeraList(), type(phone, "94"));
        f = (Form) form(MOBILE, BABILON);
        // Operator 1 accepts "918" but sends "919" to the prefix list.
        assertSame(f, type((TextField) f.get(0), "918"));
        assertSame(m.getNomeraList(), type((TextField) f.get(0), "919"));
    }

    // ---- the jobs that end the MIDlet ----

    /** Gives the command and checks that the MIDlet asked for the site (or none) and ended. */
    static void assertEnds(String site, Command c, Displayable d) throws Exception {
        // Holds the instance being ended, because press and current replace m with whatever MIDlet
        // runs next.
        ExpressPay ended = m;
        url = null;
        press(c, d);
        // A null site means no http message may come; otherwise requested waits for one.
        assertEquals(site, site == null ? url : requested());
        assertNotSame(ended, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void z01_aboutOk() throws Exception {
        Form about = (Form) choose(m.getMainList(), 6);
        assertTrue(m.getAboutText().getText().startsWith("EXPRESS PAY Java ver T4.0\n"));
        assertTrue(commands(about).contains("ОК"));
        // Back returns to the main list without ending; OK on the reopened about form ends the
        // MIDlet.
        assertSame(m.getMainList(), press(m.getBackCommand(), about));
        choose(m.getMainList(), 6);
        assertEnds("http://wap.payment.example", m.getOkCommand(), about);
    }

    @Test
    public void z02_updateProgram() throws Exception {
        // z01 ended the MIDlet, so it starts again and must log in before the settings can be
        // used.
        restart();
        login("10001", pass);
        choose(m.getMainList(), 5);
        // Selects entry 4 and hands SELECT_COMMAND to assertEnds itself, since choose would press
        // it without the checks.
        m.getSettingList().setSelectedIndex(4, true);
        assertEnds("http://wap.walletservice.example", List.SELECT_COMMAND, m.getSettingList());
    }

    @Test
    public void z03_exit() throws Exception {
        restart();
        login("10001", pass);
        // Exit from the main list ends the MIDlet without asking for any site.
        assertEnds(null, m.getExitCommand2(), m.getMainList());
    }
}
