package hello;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

// Lazily built screens, lists, commands, alerts and tickers of the payment MIDlet, plus the
// helpers that read stored payment records and prepare their text.
public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {

    List ListPayInfo;

    List OPERATORS;
    String login = "";
    /**
     * This is shared by every instance and by every parse. Each RasdelString call overwrites the
     * fields of the previous record.
     */
    static String arraystring[] = new String[30];
    int komanda;
    int anulstatus;
    private Command backCommand;
    private List ReportList;

    public List getReportList() {
        if (ReportList == null) {
            ReportList = new List("Отчеты", Choice.IMPLICIT);
            ReportList.append("Поиск платежа", null);
            ReportList.append("Дневной отчет", null);
            ReportList.append("Партнеры", null);
            ReportList.addCommand(getBackCommand());
            ReportList.setCommandListener(this);
            // For an IMPLICIT list the array must be at least as long as the list. Three entries
            // exist at this point.
            ReportList.setSelectedFlags(new boolean[]{false, false, false});
        }
        return ReportList;
    }

    /**
     * Performs an action assigned to the selected list element in the ReportList component.
     */
    public void ReportListAction() {
        String __selectedString = getReportList().getString(getReportList().getSelectedIndex());
        if (__selectedString != null) {
            // Matching is by displayed text, so these labels must stay identical to the ones
            // appended in getReportList.
            if (__selectedString.equals("Поиск платежа")) {
                switchDisplayable(null, getFindPay());
            } else if (__selectedString.equals("Дневной отчет")) {
                switchDisplayable(null, getRepordDay());
            } else if (__selectedString.equals("Партнеры")) {
                switchDisplayable(null, getPartnerReport());
            }
        }
    }

    private Form FindPay;

    public Form getFindPay() {
        if (FindPay == null) {
            FindPay = new Form("Поиск платежа", new Item[]{getFindTel(), getFindShtamp()});
            FindPay.addCommand(getBackCommand());
            FindPay.addCommand(getOkCommand());
            FindPay.setCommandListener(this);
        }
        return FindPay;
    }

    private TextField FindTel;

    public List getListPayInfo() {
        if (ListPayInfo == null) {
            ListPayInfo = new List("", Choice.IMPLICIT);
            ListPayInfo.append("Новый платеж", null);
        }

        return ListPayInfo;
    }

    private List ListPay;

    public List getListPay() {
        if (ListPay == null) {
            ListPay = new List("ПЛАТЕЖИ", Choice.IMPLICIT);
            ListPay.append("Новый платеж", getImage1());
            ListPay.addCommand(getBackCommand());
            ListPay.setCommandListener(this);
            // Rows stay on one line, so long account and amount text is cut rather than wrapped.
            ListPay.setFitPolicy(Choice.TEXT_WRAP_OFF);
            // The list holds exactly one entry when the flags are set, before any records are
            // appended.
            ListPay.setSelectedFlags(new boolean[]{false});
            String tmp = "";
            String Alltmp = "";
            int i = 0;
            // ListPayInfo is rebuilt together with ListPay, so both start with "Новый платеж" at
            // index 0 and each record shown in ListPay sits at the same index as its raw text in
            // ListPayInfo.
            ListPayInfo = null;

            try {
                Alltmp = ReadFile(login + "pay");
            } catch (RecordStoreException ex) {
                // An unreadable store is treated the same as having no saved payments.
                Alltmp = "";
            }
            // stored payment records are separated by '^'
            int pos = 0;
            // Only text that ends in '^' becomes a record. Anything after the last separator is
            // ignored, and an empty store leaves just the "Новый платеж" row.
            do {
                pos = Alltmp.indexOf("^");
                if (pos > -1) {
                    tmp = Alltmp.substring(0, pos);
                    Alltmp = Alltmp.substring(pos + 1);
                    // RasdelString fills the shared arraystring. Records for which it returns 0
                    // are skipped in both lists.
                    i = RasdelString(tmp);
                    if (i > 0) {
                        // Field 0 must not be empty, because its first character is the status
                        // code and the rest is the receipt number.
                        if (arraystring[0].substring(0, 1).equals("5")) {//отправлен на обработку

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage18());
                        }
                        if (arraystring[0].substring(0, 1).equals("3")) {//отклонен

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage17());
                        }
                        if (arraystring[0].substring(0, 1).equals("1")) {//зачислен

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage19());
                        }
                        if (arraystring[0].substring(0, 1).equals("0") || arraystring[0].substring(0, 1).equals("9")) {// не определен/новый

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage22());
                        }
                        if (arraystring[0].substring(0, 1).equals("7")) {//отложен

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage20());
                        }
                        if (arraystring[0].substring(0, 1).equals("4")) {//успешно аннулирован

                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage21());
                        }
                        getListPayInfo().append(tmp, null);
                    }
                }
            } while (pos > -1);
        }
        return ListPay;
    }

    /**
     * Performs an action assigned to the selected list element in the ListPay component.
     */
    public void ListPayAction() {
        // This enables the annulment command that PreparePay adds for credited payments viewed
        // from this list.
        anulstatus = 1;
        String __selectedString = getListPay().getString(getListPay().getSelectedIndex());
        if (__selectedString != null) {
            // Row 0 opens the payment group list. Every other row is shown as a stored payment.
            if (__selectedString.equals("Новый платеж")) {
                switchDisplayable(null, getGrupPayList());
                return;
            }
        }
        String tmp = "";
        if (__selectedString != null) {

            String tmpView = "";

            // With komanda 12, PreparePay shows a status-9 record as undefined and offers the
            // update command instead of the pay command.
            komanda = 12;
            // This relies on the index pairing set up in getListPay. It reads the raw record text
            // rather than the shown row, which holds only the account and amount.
            tmp = getListPayInfo().getString(getListPay().getSelectedIndex());
            RasdelString(tmp);
            tmpView = tmpView + PreparePay() + "\n";

            switchDisplayable(null, getFormTextBox());
            getTextBoxN().setText(tmpView);
        }
    }

    public String PreparePay() {
        String tmpV = "";
        // Field 7 is the operation type. Any value other than "2" or "9" gets no heading line.
        if (arraystring[7].equals("2")) {
            tmpV = tmpV + "ПЛАТЕЖ" + "\n";
        } else if (arraystring[7].equals("9")) {//аннулирование
            tmpV = tmpV + "АНУЛИРОВАНИЕ ПЛАТЕЖА" + "\n";
        }
        tmpV = tmpV + "Чек:" + arraystring[0].substring(1) + "\n";
        tmpV = tmpV + "Оператор:" + arraystring[5] + "\n";
        tmpV = tmpV + "Счет:" + arraystring[1] + "\n";
        tmpV = tmpV + "Задано:" + arraystring[2] + "\n";
        tmpV = tmpV + "Удерж.:" + arraystring[3] + "\n";
        tmpV = tmpV + "Зачис.:" + arraystring[4] +"\n";

        if (arraystring[0].substring(0, 1).equals("1")) {//зачислен
            tmpV = tmpV + "Статус:ЗАЧИСЛЕН" + "\n";
            if (anulstatus == 1) {
            getFormTextBox().addCommand(getAnulirovaniyCommand());
            }
        }
        if (arraystring[0].substring(0, 1).equals("3")) {//отменен

            tmpV = tmpV + "Статус:ОТМЕНЕН" + "\n";
        }
        if (arraystring[0].substring(0, 1).equals("7")) //отложен


        {
            tmpV = tmpV + "Статус:ОТЛОЖЕН" + "\n";
            getFormTextBox().addCommand(getPayCommand());
            getFormTextBox().addCommand(getDelCommand());

        } else if (arraystring[0].substring(0, 1).equals("5")) //отправлен на обработку
        {

            tmpV = tmpV + "Статус:НА ОБРАБОТКЕ" + "\n";
            getFormTextBox().addCommand(getUpdateCommand());
        } else if (arraystring[0].substring(0, 1).equals("4")) //успешно аннулирован
        {
            tmpV = tmpV + "Статус:УСПЕШНО АНУЛИРОВАН" + "\n";
        } else if (arraystring[0].substring(0, 1).equals("0")) {// не определен

            tmpV = tmpV + "Статус:НЕ ОПРЕДЕЛЕННЫЙ" + "\n";
            getFormTextBox().addCommand(getUpdateCommand());
        } else if (arraystring[0].substring(0, 1).equals("9") && komanda !=12) {//новый платеж
            
            tmpV = tmpV + "Статус:НОВЫЙ ПЛАТЕЖ" + "\n";
            getFormTextBox().addCommand(getPayCommand());
        } else if (arraystring[0].substring(0, 1).equals("9") && komanda ==12){//новый платеж при komanda 12 показывается как неопределенный
            // This rewrites the shared field 0 to status 0, so any later reader of arraystring
            // sees the record as undefined.
            arraystring[0]="0"+arraystring[0].substring(1);
            tmpV = tmpV + "Статус:НЕ ОПРЕДЕЛЕННЫЙ" + "\n";
            getFormTextBox().addCommand(getUpdateCommand());

        }
        // Field 8 is appended unchanged as the last line of the text.
        tmpV = tmpV + arraystring[8] + "\n";
        return tmpV;
    }

    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Назад", Command.BACK, 0);
        }
        return backCommand;
    }

    public TextField getFindTel() {
        if (FindTel == null) {
            // The input is digits only, up to 32 characters.
            FindTel = new TextField("Введите номер с префиксом", null, 32, TextField.NUMERIC);
        }
        return FindTel;
    }
    private StringItem stringItem;

    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("", "");
        }
        return stringItem;
    }
    private Ticker ticker;

    public Ticker getTicker() {
        if (ticker == null) {
            ticker = new Ticker("Добро пожаловать Express Pay!");
        }
        return ticker;
    }
    private StringItem stringItem1;

    public StringItem getStringItem1() {
        if (stringItem1 == null) {
            stringItem1 = new StringItem("stringItem1", null);
        }
        return stringItem1;
    }
    private Alert alert;

    public Alert getAlert() {
        if (alert == null) {
            alert = new Alert("ВНИМАНИЕ!!!", "<нулевое значение>", getImage29(), AlertType.CONFIRMATION);
            alert.addCommand(getBackCommand());
            alert.setCommandListener(this);
            // The alert stays on screen until the back command is chosen.
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }
    private Ticker ticker1;

    public Ticker getTicker1() {
        if (ticker1 == null) {
            ticker1 = new Ticker("||||||||||||||||||||");
        }
        return ticker1;
    }
    private List OperatorsList;

    public List getOperatorsList() {
        if (OperatorsList == null) {
            OperatorsList = new List("ВЫБЕРИТЕ ОПЕРАТОРА", Choice.IMPLICIT);
            OperatorsList.addCommand(getBackCommand());
            OperatorsList.addCommand(getInfoOperCommand());
            OperatorsList.addCommand(getEditOperator());
            OperatorsList.setCommandListener(this);
            // The array is empty because the list has no entries yet.
            OperatorsList.setSelectedFlags(new boolean[]{});
        }
        return OperatorsList;
    }

    public List getOPERATORS() {
        if (OPERATORS == null) {
            OPERATORS = new List("", Choice.IMPLICIT);
        }
        return OPERATORS;
    }
}
