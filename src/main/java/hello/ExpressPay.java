/*
 * Runs a mobile payment client. The user logs in, picks an operator from a locally stored
 * catalogue, enters an account and an amount, sees commissions worked out as they type, and sends
 * payment, status, report, message and settings requests to a socket server. Each screen is built
 * lazily by its getter, and commandAction routes every command by the screen it came from. Most
 * actions set the shared Zapros text and the komanda code, then start run() on a new thread; run()
 * sends the request, splits the reply into segments and updates lists, record stores and the final
 * screen. Operator and payment records are '/'-separated fields that RasdelString splits into the
 * static arraystring, so code that reads arraystring depends on the last RasdelString call or on
 * fields set by hand. Persistent state lives in record stores that WriteFile rewrites whole as
 * '^'-separated records and ReadFile joins back together.
 */
package hello;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Main MIDlet. Screens are built lazily by getters, and network requests run on a background
 * thread that reads the request from Zapros and the mode from komanda.
 *
 * Главный клас            
 */
public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {
    /**
     * Default operator catalogue. ExistsOperators, OperatorVer and PosOperator write it into the
     * store "prv"+login when that store reads back empty. The text before the first '^' becomes
     * ver_oper. Each following '^'-terminated record starts with a one-digit group that
     * ExistsOperators matches against the chosen category, then holds '/'-separated fields for
     * RasdelString, with field 1 being the code that PosOperator compares. Its version is "000",
     * which OperatorsListAction refuses, so payments stay blocked until a 'c' reply stores a newer
     * catalogue. The string ends with '^', so WriteFile keeps every record.
     */
    String alloperator="000^6WebMoney/83/Z/0/0/2/12/0/0/0/0/0/0/0/0/0/2/3/Z,E/0/0/9/91,918,98,92,93,50,90,95,99/^1"+
            "Sotovay Svyz/P//0/0/0/9/0/0/0/0/0/0/0/0/0/0/^1Tcell/70//0/0/1/9/0/0/0/0/0/0/0/0/0/0/"+
            "^1babilon/62//0/1/0/9/0/0/0/0/0/0/0/0/0/0/^1beeline/64/91/0/0/0/7/0/0/0/0/0/0/0/0/0/0/"+
            "^1mlt/63/90/0/0/0/7/0/0/0/0/0/0/0/0/0/0/^1tkmobile/66/95/0/0/2/7/0/0/0/0/0/0/0/0/0/0/"+
            "^1MobiGPRS/6233//0/1/0/9/0/0/0/0/0/0/0/0/0/0/"+
            "^6ExpressPay/6//0/1/0/5/0/0/0/0/0/0/0/0/0/0/"+
            "^3intercomngn/80/42/0/0/0/7/0/0/0/0/0/0/0/0/0/0/"+
            "^3NGN babilon/81/44/0/0/0/7/0/0/0/0/0/0/0/0/0/0/"+
            "^3NGN Eastera/87/43/0/0/0/7/0/0/0/0/0/0/0/0/0/0/"+
            "^2Eastera-Internet/85//0/0/0/10/0/0/0/0/0/0/0/0/0/0/"+
            "^3TelecomTech CDMA/86/48/0/1/0/7/0/0/0/0/0/0/0/0/0/1/"+
            "^3TojTelecom/41//0/1/0/9/0/0/0/0/0/0/0/0/0/1/"+
            "^4Bark-KHUJAND/27//0/1/0/7/0/0/0/0/0/0/0/0/0/1/"+
            "^4Bark-ISTARAVSHAN/75//0/1/0/8/0/0/0/0/0/0/0/0/0/1/"+
            "^4Bark-LenES/74//0/1/0/9/0/0/0/0/0/0/0/0/0/1/"+
            "^4Bark-CHKLES/76//0/1/0/9/0/0/0/0/0/0/0/0/0/1/"+
            "^4Khudjandobukanal/23//0/1/0/6/0/0/0/0/0/0/0/0/0/0/"+
            "^4Bark-DUSHANBE/28//0/0/0/7/0/0/0/0/0/0/0/0/0/1/"+
            "^3TojikUnicom/29/47/0/1/0/7/0/0/0/0/0/0/0/0/0/1/"+
            "^2SATURN ONLINE/33//1/1/0/41/0/0/0/0/0/0/0/0/0/0/"+
            "^2Babilon-T-INT/16//0/0/0/41/0/0/0/0/0/0/0/0/0/0/"+
            "^4ANT-TV/15/201/0/1/0/6/0/0/0/0/0/0/0/0/0/0/"+
            "^1TojMobile/71//0/1/0/9/0/0/0/0/0/0/0/0/0/0/"+
            "^3UniCorp/92/61/0//0/41/0/0/0/0/0/0/0/0/0/0/"+
            "^6ExpressBilet/88//0/2/0/5/0/0/0/0/0/0/0/0/0/0/"+
            "^6ExpPay_Podkluchenie/73//0/0/1/9/0/0/0/0/0/0/0/0/0/1/"+
            "^6ReklamnayGazeta/93/-/0/2/1/5/0/0/0/0/0/0/0/0/0/0/"+
            "^2EasteraUnicard/84//0/0/0/6/0/0/0/0/0/0/0/0/0/0/"+
            "^";
 
    /**
     * Exchange rate that itemStateChanged divides the credited amount by. It is set at login from
     * store "Kurs" (4.5 when empty, 1 when unparsable) and by a 'k' reply segment in run().
     */
    static float kurs;
    /**
     * True while run() is using the connection. The About screen's OK opens the browser page and
     * exits only when this is false, because run() borrows that screen as its progress display.
     */
    private boolean conect=false;
    /**
     * Set by pauseApp; startApp reads it to choose between resuming and the first start.
     */
    private boolean midletPaused = false;
 
    /**
     * Hidden list of raw operator records for the current category. ExistsOperators fills it in
     * step with OperatorsList, so a row index in one picks the matching record in the other.
     */
    List OPERATORS;

    /**
     * Sent in balance and settings requests as ver_program+"_"+version, and shown on the login and
     * About screens.
     */
    String ver_program = "T.6"; // Версия клиента
    List shtampMessage; // Штампы сообщений для запроса
    /**
     * Hidden list of full '/'-separated payment records. Entry 0 is a placeholder, so index i here
     * matches row i of ListPay.
     */
    List ListPayInfo;
    /**
     * Hidden list of full report records behind the ListReport rows. Its title holds the report
     * header taken from ReportStr.
     */
    List ListReportInfo;
    /**
     * Body of the last report reply after its two-letter code, read by getListReport. It is a
     * header segment up to the first '^', followed by '^'-terminated records.
     */
    String ReportStr;
    /**
     * Copy of the last 'R0' report, restored when the user goes back from an 'R4' list.
     */
    String ReportStrItog;
    String ReportStrAllPay;
    /**
     * Copy of the last 'R2' report, restored when the user goes back from a day report opened from
     * it (komandareport 24).
     */
    String ReportStr10day;
    /**
     * Code of the report held in ReportStr ("R0", "R1", "R2", "R4" or "Z1"). It drives titles,
     * drilldowns and back navigation, and is set only by report replies in run().
     */
    String TypeReport;
    /**
     * Numeric login. It also names the record stores for the certificate (login), payments
     * (login+"pay") and the catalogue ("prv"+login).
     */
    String login=""; //логин
    String password=""; // пароль
    /**
     * Login and password in the "login_password^" form that the "auth" store holds.
     */
    String log_pass="";
    // Поля для сохранение данных
    String certificat=""; // сертификат
    /**
     * "1" when saved credentials were found at start; getChoiceGroup1 then pre-ticks the
     * remember-password box.
     */
    String savestatus=""; // информация о сохранения пароля
   
    /**
     * Labels for the second input of the payment form, picked by operator field 19. Out-of-range
     * values fall back to entry 0.
     */
    static String[] typeenter={"Номер телефона:","Лиц.счет:","Расчет/счет:","Электрон.кошелек:","Логин:","Счет:","Абон.номер:"};    
    // strings
    // Переменная, где сохраняются все текстуальные переменные
    /**
     * This is shared by every instance and by every parse. Each RasdelString call overwrites the
     * fields of the previous record.
     *
     * Split fields of the selected operator record. Indexes up to 22 are read when a payment
     * form is built.
     */
    static String[] arraystring = new String[30];
    String IpPort=""; // ip адрес
    /**
     * "0" means one decimal amount field; "1" means separate whole and fractional fields. The
     * value is saved in store "typesum" and applied when getPayMenuTable builds the form.
     */
    String TypeSumEnter="0"; // тип ввода суммы
    /**
     * Operator code (field 1) of the operator being edited, sent in the edit request.
     */
    String DataPeredacha="";
    /**
     * Text before the first '^' of the stored catalogue. "000" blocks new payments in
     * OperatorsListAction.
     */
    String ver_oper=""; // версия операторов
    /**
     * Request text for the next run(). Each action builds it, starting with a command letter and
     * ending with "$k$", before it starts the thread.
     */
    String Zapros=""; // Переменная строк запроса
    /**
     * Code of the screen or action behind the last request. Back on the alert, the message form
     * and the annulment form uses it to pick the return screen, and run() reads the values 1 and
     * 12.
     */
    int komanda; // команда
    /**
     * 1 when the payment form was opened by the main menu shortcut, so its Back returns to the
     * main menu instead of the operator list.
     */
    int komanda1; // команда2
    /**
     * When 1, PreparePay offers annulment for a credited payment. The new-payment path sets it to
     * 0.
     */
    int anulstatus;
    /**
     * 24 marks a day report opened from the 10-day list, so Back returns to that list.
     */
    int komandareport;
    int beginPhone=0;
    int beginPhone1=0;
    String selectedItem;
    /**
     * Stamp of the payment being built (login_yyMMddHHmmss from OperatorsListAction) or being
     * annulled (copied from the record in the annulment branch).
     */
    private String shtamp;
    /**
     * Operator field 6: the number of characters allowed after the prefix in the account field.
     */
    String dlina;
    
    // Переменные для формирования строки текста комиссии
    static String textHeadKomis;
    /**
     * Display text for the three commission tiers, built by TextKomis. raschetkomis treats a tier
     * whose text is longer than 3 characters as present.
     */
    static String[] textProcc=new String[3];
    /**
     * Tier upper limits as text, from operator fields 7, 10 and 13. "9999" marks no limit.
     */
    static String[] Summ=new String[3];
    /**
     * Tier commission type: "0" is a percentage, "1" is a fixed amount, and anything else means no
     * commission.
     */
    static String[] TypKomis=new String[3];
    /**
     * Tier rates as text, from operator fields 9, 12 and 15.
     */
    static String[] Procc=new String[3];
    /**
     * Parsed tier limits; text that does not parse becomes 9999.
     */
    static float[] KSumm=new float[3];
    /**
     * Parsed tier rates; text that does not parse becomes 0.
     */
    static float[] KProcc=new float[3];
    // поля для хранения данных о комиссиях оператора
    static String HeadKomis="";
    /**
     * Tier commission for the current amount, set by raschetkomis.
     */
    static float SummaKomis=0;
    /**
     * Head commission amount. raschetkomis recomputes it only when HeadKomisFloat is above 0, so
     * OperatorsListAction zeroes it for each new operator.
     */
    static float SummaHeadKomis=0;

    /**
     * Rate of the tier that raschetkomis picked.
     */
    static float komisFloat=0;
    static float HeadKomisFloat=0;
    /**
     * Amount as entered, before any commission.
     */
    static float SummaOplat=0;
    /**
     * Amount left after raschetkomis takes off both commissions; it is stored as the credited sum.
     */
    static float SummaOper=0;
    /**
     * Type of the chosen tier. "4" means no tier applied, which gives no tier commission.
     */
    static String typkomis="";
    
    /**
     * Summary item at the bottom of the payment form. itemStateChanged writes amounts into its
     * cells and OperatorsListAction clears it.
     */
    Table tbl;
    /**
     * Thread for the latest request; each request creates a new one.
     */
    Thread t; // поток
    /**
     * Connection and streams of the request in progress; run()'s finally block closes them.
     */
    StreamConnection socket=null;
    InputStream is=null;
    OutputStream os=null;

    /**
     * Account field of the payment form. It is prefilled with the operator prefix, sized to prefix
     * plus dlina, and made numeric or free text by operator field 3.
     */
    private TextField Phone;
    /**
     * Second input of the payment form, labelled from typeenter. Its text is joined to the account
     * after a '.'.
     */
    private TextField Phone1;
    private TextField Money;
    /**
     * Fractional amount field, placed on the form only when TypeSumEnter is "1".
     */
    private TextField Diram;
    /**
     * Operator code (field 1) of the payment or annulment in progress.
     */
    private String Articul;
    /**
     * Account of the payment chosen for annulment, shown in the correction prompt.
     */
    private String Number;
    private Command CommandaSave;
    private Command okCommand2;
    private Command exitCommand2;
    private Command UpdateCommand;
    private Command backCommand;
    private Command okCommand;
    private Command DelCommand;
    private Command PayCommand;
    private Command EditOperator;
    private Command InfoOperCommand;
    private Command OtlojitCommand;
    private Command AnulirovaniyCommand;
    private Command cancelCommand;
    private Command screenCommand;
    private List MainList;
    private Form FormIP;
    private ChoiceGroup choiceIP;
    private TextField text_ip;
    private StringItem stringItem1;
    private List GrupPayList;
    private List SettingList;
    private Form FormPassword;
    private TextField NewPas1;
    private TextField NewPas0;
    private TextField OldPasw;
    private StringItem PassError;
    private Form LoginForm;
    private ChoiceGroup choiceGroup1;
    private TextField Login_text;
    private TextField Passwod_text;
    private StringItem stringItem;
    private ImageItem imageItem1;
    private Form RepordDay;
    private ChoiceGroup ReportChoose;
    private DateField dateField;
    private List ListMessage;
    private List ReportList;
    private Form FindPay;
    private TextField FindTel;
    private TextField FindShtamp;
    private List ListPay;
    private Alert alert;
    private Form PayMenuTable;
    private List OperatorsList;
    private Form EditOper;
    private TextField EditKomis3;
    private TextField PrefixOperator;
    private Spacer spacer2;
    private ChoiceGroup EditTypKomis3;
    private TextField EditMaxSum3;
    private TextField EditMaxSum1;
    private ChoiceGroup EditTypKomis1;
    private TextField EditKomis1;
    private ChoiceGroup EditTypKomis2;
    private TextField EditKomis2;
    private Spacer spacer;
    private Spacer spacer1;
    private TextField EditMaxSum2;
    private List ListReport;
    private Form About;
    private ImageItem imageItem;
    private StringItem aboutText;
    private Form ZakrTel;
    private TextField telnumber;
    private StringItem stringItem2;
    private Form PartnerReport;
    private DateField dateField1;
    private ChoiceGroup ChoosePartner;
    private Form FormTextBox;
    private StringItem textBoxN;
    private List NomeraList1;
    private List NomeraList;
    private Form AnulForm;
    private ImageItem AnulirHelp;
    private TextField NewNumber;
    private Ticker ticker;
    private Ticker ticker1;
    private Image image3;
    private Image image2;
    private Image image5;
    private Image image4;
    private Image image1;
    private Image image28;
    private Image image24;
    private Image image25;
    private Image image17;
    private Image image27;
    private Image image26;
    private Image image22;
    private Image image19;
    private Image image18;
    private Image image20;
    private Image image21;
    private Image image9;
    private Image image8;
    private Image image7;
    private Image image6;
    private Image image12;
    private Image image11;
    private Image image10;
    private Image image29;
    private Image image13;
 
    private void initialize() {
    }
    
    /**
     * Loads saved settings and credentials before the login form exists, because the login getters
     * copy login, password and savestatus only when they first build their items.
     */
    public void startMIDlet() {
        log_pass=Get_Login_Password();             
        // Show the login screen
            switchDisplayable(null, getLoginForm());
        midletPaused = true;
    }

    /**
     * Nothing to restore; the Display keeps showing the last screen.
     */
    public void resumeMIDlet() {}

    /**
     * With an alert, Display.setCurrent(alert, next) shows the alert and names the screen that
     * follows it; without one, the screen is shown directly.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    

    /**
     * Routes every command by the screen it came from. Network actions share one shape: set
     * komanda (the back target), build Zapros with a leading command letter and a closing "$k$",
     * then start run() on a new thread, which later replaces the screen. Several forms and lists
     * are dropped by setting their field to null, so the next getter call rebuilds them from fresh
     * data.
     */
    public void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
        if (displayable == About) {
            if (command == backCommand) {
                switchDisplayable (null, getMainList());
            } else if (command == okCommand) {
                // Opening the page and exiting is skipped while a request holds the connection.
                if(!conect){
                     try {
                        // platformRequest hands the page to the device before the MIDlet exits. A
                        // device without a handler throws ConnectionNotFoundException, which
                        // leaves the screen as it is.
                        platformRequest("http://wap.payment.example");
                        exitMIDlet();
                     } catch (javax.microedition.io.ConnectionNotFoundException err) {
                                            
                     }
                }
            }
        } else if (displayable == AnulForm) {
            if (command == AnulirovaniyCommand) {
                // A max size above 5 means correction mode (set to 32 in the FormTextBox branch),
                // where a new account is required. Confirm mode uses max size 1 and an empty
                // field.
                if((getNewNumber().getMaxSize()> 5) &&
                    (getNewNumber().getString().length()< 1)){
                     // 29 makes the alert's Back return to this annulment form.
                     komanda=29;
                     getAlert().setType(AlertType.ERROR);
                     getAlert().setTimeout(Alert.FOREVER);
                     switchDisplayable (null, getAlert());
                     alert.setString("Наберите номер на который корректировать!");   
                 }else{
                    // Annulment request: the stamp, the new account (empty in confirm mode) and
                    // type 9, with a tag holding the MD5 hex of certificat+stamp+account. The 'o'
                    // letter added below is the same one that payments use.
                    Zapros="<t>"+shtamp+"</t>" + "<n>"+ getNewNumber().getString()+"</n>"+"<a>"+"9"+"</a>";
                    Zapros=Zapros + "<k>"+MD5code(certificat + shtamp+getNewNumber().getString()+ "")+"</k>$k$";
                    Zapros="o"+Zapros;
                    t=new Thread(this);
                    t.start();
                 }
	       } else if (command == backCommand) {
                // Back goes to the screen that komanda says the annulment started from.
                if(komanda==1){
                    switchDisplayable (null, getMainList());
                }else if(komanda==12){
                    switchDisplayable (null, getListPay());
                    FormTextBox=null;
                } else if(komanda==21){
                        switchDisplayable (null, getListReport());
                } else if(komanda==12){
                        switchDisplayable (null, getListPay());
                        FormTextBox=null;
                } else if(komanda==16){
                        switchDisplayable (null, getFindPay());
                        FormTextBox=null;
                } else if(komanda==21){
                    switchDisplayable (null, getListReport());
                } else switchDisplayable (null, getListPay());
	        
	    }
	}else  if (displayable == EditOper) {
            // Setting ver_oper to "000" makes OperatorsListAction refuse payments until a 'c'
            // reply stores a catalogue and OperatorVer reloads its version.
            if (command == CommandaSave) {
                ver_oper="000";
                komanda=18;
                Zapros="";
                // The edit request carries the operator code, login and prefix. For each of the
                // three tiers it adds the max sum, the type as a choice index (0 percentage, 1
                // fixed) and the rate.
                Zapros =Zapros+ "k<o>"+ DataPeredacha +"</o>";
                Zapros =Zapros+ "k<u>"+ login +"</u>";
                Zapros = Zapros + "<p>" + getPrefixOperator().getString() + "</p>";
                Zapros = Zapros + "<s1>" +  getEditMaxSum1().getString() + "</s1>";
                Zapros = Zapros + "<t1>" +  String.valueOf(getEditTypKomis1().getSelectedIndex()) + "</t1>";
                Zapros = Zapros + "<k1>" + getEditKomis1().getString() + "</k1>";
                Zapros = Zapros + "<s2>" + getEditMaxSum2().getString() + "</s2>";
                Zapros = Zapros + "<t2>" + String.valueOf(getEditTypKomis2().getSelectedIndex()) + "</t2>";
                Zapros = Zapros + "<k2>" +  getEditKomis2().getString() + "</k2>";
                Zapros = Zapros + "<s3>" + getEditMaxSum3().getString() + "</s3>";
                Zapros = Zapros + "<t3>" + String.valueOf(getEditTypKomis3().getSelectedIndex()) + "</t3>";
                // After the first "$k$", a second segment asks for the same 'j' operator info that
                // InfoOperCommand requests.
                Zapros = Zapros + "<k3>" + getEditKomis3().getString() + "</k3>$k$j" + DataPeredacha + "$k$";
                t=new Thread(this);
                t.start();
            } else if (command == backCommand) {
                    switchDisplayable (null, getOperatorsList());
            }
	}else  if (displayable == FindPay) {
            if (command == backCommand) {
                    switchDisplayable (null, getReportList());
	    } else if (command == okCommand) {
                // 16 makes Back from the result or the alert return to the search form.
                komanda=16;
                // At least one of the number or the receipt stamp must be given.
                if((getFindTel().getString().length()<1)&&(getFindShtamp().getString().length()<1)){
                    getAlert().setType(AlertType.ERROR);
                    getAlert().setTimeout(Alert.FOREVER);
                    switchDisplayable (getAlert(), getListPay());
                    alert.setString("Данные не корректны!");
                 }else{
                    komanda=16;
                    FormTextBox=null;
                    Zapros="";
                    // Search request 's' carries the number, the login and the receipt stamp. The
                    // reply's 'i' segments are rendered through PreparePay.
                    Zapros = Zapros + "s<n>" + getFindTel().getString() + "</n>";
                    Zapros = Zapros + "<u>" + login + "</u>";
                    Zapros = Zapros + "<t>" + getFindShtamp().getString() + "</t>$k$";
                    t=new Thread(this);
                    t.start();
                 }
            }
	} else if (displayable == FormIP) {
            if (command == CommandaSave) {
                // Index 0 holds the current address, relabelled by SettingListAction. Picking a
                // preset copies it into the text field; keeping index 0 requires a typed address
                // longer than 6 characters.
                int pos=choiceIP.getSelectedIndex();
                if ((pos > 0 ) || (text_ip.getString().length()>6)) {
                  if(pos > 0 )text_ip.setString(choiceIP.getString(pos));
                    IpPort=text_ip.getString();
                    try {
                                // Saved with a trailing '^' so WriteFile keeps it as one record;
                                // Get_Login_Password strips the '^' on the next start.
                                WriteFile("ipprt", IpPort+"^");
                    } catch(RecordStoreException ex) {
                    }
                   stringItem1.setLabel("Успешно сохранено!");
                }
            } else if (command == backCommand) {
                   switchDisplayable (null, getSettingList());
	    }
	} else if (displayable == FormPassword) {
            if (command == CommandaSave) {
                    komanda=1;
                    // Checks run in order: the old password must equal the one used at login, the
                    // new one needs at least 3 characters, and both new entries must agree.
                    if(!OldPasw.getString().equals(password)){
                         PassError.setText("*Старый пароль не верный!");    
                     }else if(NewPas0.getString().length()<3){
                         PassError.setText("*Короткий пароль");
                     }else if(!NewPas0.getString().equals(NewPas1.getString())){
                          PassError.setText("*Повторный пароль не верный");   
                     }else{
                        // run()'s 'L' handler reads NewPas0 again to store the new password, so
                        // this form's text must still be there when the reply arrives.
                        Zapros="l"+NewPas0.getString()+"$k$";
                        t=new Thread(this);
                        t.start();
                        switchDisplayable (null, getFormPassword());
                     }
            } else if (command == backCommand) {
                    switchDisplayable (null, getSettingList());
	    }
	} else if (displayable == FormTextBox) {
	    if (command == AnulirovaniyCommand) {
                    // Fields of the shown payment are copied first, because PosOperator below
                    // reparses arraystring with operator records.
                    shtamp=arraystring[0].substring(1);
                    Articul=arraystring[6];
                    Number =arraystring[1];
                    Zapros="<t>"+shtamp+"</t>";
                    // PosOperator leaves arraystring on the matching operator. Its field 5 picks
                    // the annulment mode: "2" not offered, "0" plain confirmation, "1" correction
                    // to a new account.
                    if(PosOperator(Articul)){
                          if(arraystring[5].equals("2")){//не подежривает
                              getAlert().setString("Внимание!!!");
                              getAlert().setType(AlertType.WARNING);
                              getAlert().setTimeout(Alert.FOREVER);
                              // arraystring now holds the operator record, so this names the
                              // operator.
                              getAlert().setString("Оператор "+arraystring[0].substring(1)+" не поддерживает\n"+
                                    "анулирование платежа!");
                             switchDisplayable (null, getAlert());  
                          }else if(arraystring[5].equals("0")){//можно сделать запро  
                            getAnulirHelp().setLabel("Подтвердите заявку на\n"+
                            "анулирование платежа\n");
                            switchDisplayable (null, getAnulForm()); 
                            getAnulForm().deleteAll();
                            getAnulForm().append(getAnulirHelp());
                            getNewNumber().setLabel("");
                            getNewNumber().setString("");
                            // Max size 1 with empty text marks confirm mode; the AnulForm handler
                            // then sends an empty account.
                            getNewNumber().setMaxSize(1);
                          }else  if(arraystring[5].equals("1")){//корректировка
                            getAnulForm().deleteAll(); 
                            getAnulForm().append(getNewNumber());
                            getAnulForm().append(getAnulirHelp());
                            getNewNumber().setLabel("Новый номер:");
                            getNewNumber().setString("");
                            // Max size 32 marks correction mode, in which AnulForm requires a new
                            // account.
                            getNewNumber().setMaxSize(32);
                            getAnulirHelp().setLabel("Наберите номер\n"+
                            "на который необходимо\n"+
                            "корректировать платежа\n");
                            getNewNumber().setLabel(Number+"\nЗаменить на:");
                            switchDisplayable (null, getAnulForm());
                          }
                       
                    }else{
                       getAlert().setString("Внимание!!!");
                       getAlert().setType(AlertType.WARNING);
                       getAlert().setTimeout(Alert.FOREVER); 
                       getAlert().setString("Данные оператора не найдены!!!\n"+ 
                            "Проверте баланс \n"+
                            "и повторите операцию.");   
                       switchDisplayable (null, getAlert()); 
                    }
            } else if (command == DelCommand) {
               // Removes the first stored record that begins with the shown record's status digit
               // and stamp, then saves the list and rebuilds the payment screen.
               int i=0;
                for(i=0; i<getListPayInfo().size();i++){
                    if(getListPayInfo().getString(i).startsWith(arraystring[0])){
                            getListPayInfo().delete(i);
                            SaveListFile(login+"pay", getListPayInfo(),1);
                            ListPay=null;
                            FormTextBox=null;
                            switchDisplayable (null, getListPay());
                            return;
                    }
                }
            } else if (command == OtlojitCommand) {
                String tmp="";
                // Status digit 7 marks the payment as deferred. The first 15 fields are joined
                // with '/' and the record is closed with '^', the format getListPay parses.
                arraystring[0]="7"+arraystring[0].substring(1); 
                for(int i=0; i<15; i++)  tmp=tmp+arraystring[i]+"/"; 
                tmp=tmp+"^";
                // Index 1 puts the record first after the placeholder. SaveListFile keeps only
                // entries 1 to 14, so older entries beyond that are not saved.
                getListPayInfo().insert(1,tmp , null);
                SaveListFile(login+"pay", getListPayInfo(),1);
                ListPay=null;
                FormTextBox=null;
                switchDisplayable (null, getListPay());
            } else if (command == PayCommand) {
               String tmp="";
               int i;
               for(i=0; i<15; i++)  tmp=tmp+arraystring[i]+"/";
               tmp=tmp+"^";
               // PosString matches by stamp and skips the status digit. 0 means not found, since
               // entry 0 is the placeholder.
               i=PosString(getListPayInfo(),arraystring[0].substring(1),1);
               // A known record is replaced in place; an unknown one goes to the top.
               if(i>0){
                  getListPayInfo().set(i,tmp, null);
                }else{
                  getListPayInfo().insert(1,tmp , null);
                }
                SaveListFile(login+"pay", getListPayInfo(),1);
                ListPay=null;
		// 12 makes the reply's 'i' segment update this stored record's status.
		komanda=12;
		FormTextBox=null;
                // PrepareOplata reads the payment fields still held in arraystring.
                Zapros="o"+PrepareOplata()+"$k$";
                t=new Thread(this);
                t.start();
            } else if (command == UpdateCommand) {
		    komanda=12;
		    FormTextBox=null;
                    Zapros="";
                    // Status query by stamp. With komanda 12, run() writes the returned status
                    // digit into the stored record.
                    Zapros=Zapros+"s<t>"+arraystring[0].substring(1)+"</t>$k$";
                    t=new Thread(this);
                    t.start();
            } else if (command == backCommand) {
                    // Back from the message form follows komanda to the screen that started the
                    // last action.
                    if(komanda==1){
                        switchDisplayable (null, getMainList());
                    }else if(komanda==10){
                        switchDisplayable (null, getListMessage());
                    }else if(komanda==12){
                        switchDisplayable (null, getListPay());
                        FormTextBox=null;
                    }else if(komanda==16){
                        switchDisplayable (null, getFindPay());
                        FormTextBox=null;
                    }else if(komanda==17){
                        switchDisplayable (null, getOperatorsList());
                    }else if(komanda==18){
                        switchDisplayable (null, getEditOper());
                    }else if((komanda==19)||(komanda==199)){
                        switchDisplayable (null, getPayMenuTable());
                    }else  if(komanda==20){
                        switchDisplayable (null, getRepordDay());
                    } else if(komanda==21){
                        switchDisplayable (null, getListReport());
                    } else if(komanda==27){
                        switchDisplayable (null, getSettingList());
                    } else switchDisplayable (null, getMainList());
	    }
	} else if (displayable == GrupPayList) {
            if (command == List.SELECT_COMMAND) {
                    GrupPayListAction();
            } else if (command == backCommand) {
                    switchDisplayable (null, getListPay());
	    }
	} else if (displayable == ListMessage) {
            if (command == List.SELECT_COMMAND) {
                    ListMessageAction();
            } else if (command == UpdateCommand) {
                    komanda=10;
                    Zapros="t$k$";
                    t=new Thread(this);
                    t.start();
            } else if (command == backCommand) {
                    switchDisplayable (null, getMainList());
	    } else if (command == cancelCommand) {
                    // Sent by the command labelled for deleting all messages. komanda 10 makes the
                    // result's Back return to this list.
                    komanda=10;
                    Zapros="Y$k$";
                    t=new Thread(this);
                    t.start();
            }
	} else if (displayable == ListPay) {
            if (command == List.SELECT_COMMAND) {
                    ListPayAction();
            } else if (command == backCommand) {
                    switchDisplayable (null, getMainList());
	    }
	} else if (displayable == ListReport) {
            if (command == List.SELECT_COMMAND) {
                    ListReportAction();
            }else if (command == backCommand) {
                 // Back from a day report reached from the 10-day list restores that list from
                 // ReportStr10day. From an 'R4' list it restores the day totals, and from a
                 // partner report it returns to the partner form.
                 if((TypeReport.equals("R0") && (komandareport==24)))
                    {
                        ReportStr=ReportStr10day;
                        TypeReport="R2";
                        ListReport=null;
                        switchDisplayable (null, getListReport());
                    }else if(TypeReport.equals("R4")){
                        ReportStr=ReportStrItog;
                        TypeReport="R0";
                        ListReport=null;
                        switchDisplayable (null, getListReport());
                    }else if(TypeReport.equals("Z1"))
                   {
                        TypeReport="Z0";
                        switchDisplayable (null, getPartnerReport());
                    }else switchDisplayable (null, getRepordDay());
            }
	}else if (displayable == LoginForm) {
            if (command == exitCommand2) {
            //exit
                exitMIDlet();
            }else if (command == okCommand2) {
                String tmp;
                // No server call happens here. The typed credentials are kept and used for the
                // request hash in every later run().
                login=Login_text.getString();
                password=Passwod_text.getString();
                if((login.length()<1)||(password.length()<1)){
                    stringItem.setText("Введите логин пароль!!!");
                }else{
                   stringItem.setText("Ждите идет загрузка...");
                   log_pass=login+"_"+password+"^";
                   // With the remember box ticked, store "auth" gets login_password^. Otherwise it
                   // is rewritten empty, which forgets any saved credentials.
                   if(choiceGroup1.isSelected(0))
                   { 
                       if(login.length()> 0 && password.length()>0){
                         tmp=login+"_"+password+"^";
                       }else tmp="";
                   }else{                           
                         tmp="";
                   }
                  try {
                        WriteFile("auth", tmp);
                  } catch(RecordStoreException ex) {
                  }  
                       
                  switchDisplayable (null, getMainList());
                  try {
                       // The certificate sits in a record store named after the login. run()'s ')'
                       // handler writes it there with a trailing '^'.
                       tmp=ReadFile(login);
                       } catch(RecordStoreException ex) {
                         tmp="";}
                  int pos =tmp.indexOf("^");
                  // pos>0 means a stored value exists; the trailing '^' is cut off.
                  if(pos>0)
                  {
                     certificat=tmp.substring(0,tmp.length()-1);
                     getMainList().getTicker().setString("Express Pay ");
                  } else  {certificat="";
                    getMainList().getTicker().setString("Отсутствует сертификат!!!");
                  }
                  // Loads the catalogue version for this login, seeding the default catalogue if
                  // the store is empty.
                  OperatorVer();
                  try {
                       // The exchange rate defaults to 4.5 when nothing is stored and to 1 when
                       // the stored text does not parse.
                       tmp=ReadFile("Kurs");}
                  catch(RecordStoreException ex) {tmp="4.5^";
                  }  
        
                   if(tmp.equals(""))tmp="4.5^";
                   pos=tmp.indexOf("^");
                   if(pos>0){ tmp=tmp.substring(0,pos);
                        }
                  try{
                      kurs=Float.parseFloat(tmp);
                    }catch (Exception e){
                              kurs=1;
                  }

               }
	    }
	}else if (displayable == MainList) {
	    if (command == List.SELECT_COMMAND) {
		    MainListAction();
	    } else if (command == exitCommand2) {
		    exitMIDlet();
	    }
	} else if (displayable == NomeraList) {
            if (command == List.SELECT_COMMAND) {
		    NomeraListAction();
	    } else if (command == backCommand) {
		    switchDisplayable (null, getOperatorsList());
	    }
	} else if (displayable == NomeraList1) {
            if (command == List.SELECT_COMMAND) {
                    NomeraList1Action();
            } else if (command == backCommand) {
                switchDisplayable (null, getOperatorsList());
	    }
	} else if (displayable == OperatorsList) {
            // The form is shown first and then filled from the selected raw record. With no
            // selection it goes straight back to the list.
            if (command == EditOperator) {
                switchDisplayable (null, getEditOper());
                if(getOperatorsList().getSelectedIndex()>-1){
                   RasdelString(getOPERATORS().getString( getOperatorsList().getSelectedIndex())); 
                   DataPeredacha=arraystring[1];
                   getEditOper().setTitle(arraystring[0].substring(1));
                   getPrefixOperator().setString(arraystring[2]);
                   getEditMaxSum1().setString(arraystring[7]);
                   // Stored type "1" selects the fixed choice (index 1); anything else selects the
                   // percentage choice.
                   if(arraystring[8].equals("1"))getEditTypKomis1().setSelectedIndex(1, true); else getEditTypKomis1().setSelectedIndex(0, true);
                   getEditKomis1().setString(arraystring[9]);
                   getEditMaxSum2().setString(arraystring[10]);
                   if(arraystring[11].equals("1"))getEditTypKomis2().setSelectedIndex(1, true); else getEditTypKomis2().setSelectedIndex(0, true);
                   getEditKomis2().setString(arraystring[12]);
                   getEditMaxSum3().setString(arraystring[13]);
                   if(arraystring[14].equals("1"))getEditTypKomis3().setSelectedIndex(1, true); else getEditTypKomis3().setSelectedIndex(0, true);
                   getEditKomis3().setString(arraystring[15]);
                 }else switchDisplayable (null, getOperatorsList());
	    }else if (command == InfoOperCommand) {
                // 'j' with the operator code asks for operator info; komanda 17 makes Back return
                // to the operator list.
                if(getOperatorsList().getSelectedIndex()>-1){
                   komanda=17;
                   RasdelString(getOPERATORS().getString( getOperatorsList().getSelectedIndex())); 
                   Zapros="j"+arraystring[1]+"$k$";
                   t=new Thread(this);
                   t.start();
                 }
            }else if (command == List.SELECT_COMMAND) {
		    OperatorsListAction();
	   } else if (command == backCommand) {
		    switchDisplayable (null, getGrupPayList());
	   }
	} else if (displayable ==  PartnerReport) {
            if (command == UpdateCommand) {
                    // 'Z0' asks for the partner list; the reply fills ChoosePartner and shows this
                    // form again.
                    Zapros="Z0$k$";
                    komanda=25;
                    komandareport=1;
                    t=new Thread(this);
                    t.start();
            } else if (command == backCommand) {
                switchDisplayable (null, getReportList());
	    } else if (command == okCommand) {
                if(ChoosePartner.getSelectedIndex()>=0){
                   String tmp=ChoosePartner.getString(ChoosePartner.getSelectedIndex());
                   // Index 0 sends only the date. Other entries add the first field of the row,
                   // recovered from the text before the two spaces that run() puts between the
                   // fields.
                   if(ChoosePartner.getSelectedIndex()==0){
                       Zapros="Z1<d>"+dateField1.getDate().toString()+"</d>$k$";
                   }else{
                        Zapros="Z1<d>"+dateField1.getDate().toString()+"</d><t>"+tmp.substring(0,tmp.indexOf("  "))+"</t>$k$";
                   }
                   // 26 makes the alert's Back return to the partner form. A 'Z1' reply sets
                   // TypeReport "Z1", so Back from that report also returns here.
                   komanda=26;
                   komandareport=1;
                   t=new Thread(this);
                   t.start();
                }
            }
	}else if (displayable == PayMenuTable) {
            if (command == backCommand) {
                if(komanda1==1)switchDisplayable (null, getMainList());else switchDisplayable (null, getOperatorsList());
            } else if (command == okCommand) {
                 // When the allowed length is under 30, the account must fill it exactly. With a
                 // 2-character prefix and dlina 7 the field takes 9 characters, and anything
                 // shorter is rejected. At 30 or more, which includes the fallback used when dlina
                 // is not a number, any length passes.
                 if((Phone.getString().length()!= Phone.getMaxSize())&&(Phone.getMaxSize()<30)
                  ){
                     // 19 makes the error alert's Back return to this form.
                     komanda=19;
                     getAlert().setString("Ошибка данных!");
                     getAlert().setType(AlertType.ERROR);
                     getAlert().setTimeout(2000);
                     switchDisplayable (null, getAlert());
                 }else{
                    // arraystring is rebuilt by hand as a new payment record: status 9 plus stamp,
                    // the account, three amounts, operator name, operator code and type 2.
                    for(int i=0; i<arraystring.length; i++)arraystring[i]="";
                    arraystring[7]="2";
                    arraystring[0]="9"+shtamp;
                    arraystring[5]=Phone.getLabel();
                    arraystring[6]=Articul;
                    arraystring[1]=Phone.getString();
                    // The second input is joined with '.', so account 123 and extra input 45 give
                    // "123.45".
                    if(Phone1.getString().length()>0) arraystring[1]=arraystring[1]+"."+Phone1.getString();
                    arraystring[2]=formatstr(SummaOplat);
                    // Withheld amount is entered minus credited, worked in hundredths: 100 entered
                    // and 97.02 credited give 2.98.
                    arraystring[3]=formatstr((SummaOplat*100-SummaOper*100)/100);
                    arraystring[4]=formatstr(SummaOper);
                    // An amount of 0 is sent at once without a preview. Any other amount shows
                    // PreparePay's text with Pay and Defer, because komanda 19 is not 12.
                    if(SummaOplat==0)
                        {
                            komanda=19;
                            anulstatus=0;
                            Zapros="o"+PrepareOplata()+"$k$";
                            t=new Thread(this);
                            t.start();
                        }else{
                            FormTextBox=null;
                            String tmpView="";
                            anulstatus=0;
                            komanda=19;
                            tmpView=tmpView+PreparePay()+"\n";
                            switchDisplayable (null, getFormTextBox());
                            getTextBoxN().setText(tmpView);
                    }
                }
            }
	}else if (displayable == RepordDay) {
            if (command == backCommand) {
	        switchDisplayable (null, getReportList());
	    } else if (command == okCommand) {
                // The choice index picks report code R0, R1 or R2; the date is sent as
                // Date.toString() text.
                int __selectedIndex = getReportChoose().getSelectedIndex();
                if(__selectedIndex==0)Zapros="R0<d>"+ dateField.getDate().toString()+"</d>$k$";
                else if (__selectedIndex==1)Zapros="R1<d>"+ dateField.getDate().toString()+"</d>$k$";
                else if (__selectedIndex==2)Zapros="R2<d>"+ dateField.getDate().toString()+"</d>$k$";
                komanda=20;
                komandareport=1;
                t=new Thread(this);
                t.start();
            }
	}else if (displayable == ReportList) {
            if (command == List.SELECT_COMMAND) {
		    ReportListAction();
	    } else if (command == backCommand) {
                    switchDisplayable (null, getMainList());
	    }
	}else if (displayable == SettingList) {
            if (command == List.SELECT_COMMAND) {
		    SettingListAction();
	    } else if (command == backCommand) {
		    switchDisplayable (null, getMainList());
	    }
	}else if (displayable == ZakrTel) {
            if (command == CommandaSave) {
                komanda=27;
                // Binding request 'H' carries the number and the MD5 hex of login+number.
                Zapros="H<k>"+ MD5code(login+telnumber.getString()+"")+"</k>"+"<d>"+telnumber.getString()+"</d>$k$";
                t=new Thread(this);
                t.start();
	    } else if (command == backCommand) {
              switchDisplayable (null, getSettingList());
	    }
        }else if (displayable == alert) {
	    // Back on an alert follows komanda to the screen behind the finished or failed action;
	    // unknown codes go to the main menu.
	    if (command == backCommand) {
                    if(komanda==1){
                        switchDisplayable (null, getMainList());
                    }else if(komanda==10){
                        switchDisplayable (null, getListMessage());
                    }else if(komanda==12){
                        switchDisplayable (null, getListPay());
                        FormTextBox=null;
                    }else if(komanda==16){
                        switchDisplayable (null, getFindPay());
                        FormTextBox=null;
                    }else if(komanda==17){
                        switchDisplayable (null, getOperatorsList());
                    }else if(komanda==18){
                        switchDisplayable (null, getEditOper());
                    }else if((komanda==19)||(komanda==199)){
                        switchDisplayable (null, getPayMenuTable());
                    }else  if(komanda==20){
                        switchDisplayable (null, getRepordDay());
                    } else if(komanda==21){
                        switchDisplayable (null, getListReport());
                    } else if(komanda==22){
                        // For report drilldowns (22), the same restore rules as ListReport's Back
                        // apply, keyed on TypeReport.
                        if(TypeReport.equals("R2") && (komandareport==24))
                            {
                                ReportStr=ReportStr10day;
                                TypeReport="R2";
                                ListReport=null;
                                switchDisplayable (null, getListReport());
                            }else if(TypeReport.equals("R0")){
                                ReportStr=ReportStrItog;
                                TypeReport="R0";
                                ListReport=null;
                                switchDisplayable (null, getListReport());
                            }else if(TypeReport.equals("R1") ){
                               switchDisplayable (null, getListReport());
                            } else   switchDisplayable (null, getRepordDay());
                    } else if(komanda==25){
                        switchDisplayable (null, getReportList());
                    }else if(komanda==26){
                        switchDisplayable (null, getPartnerReport());
                    }else if(komanda==27){
                        switchDisplayable (null, getZakrTel());
                    } else if(komanda==29){
                        switchDisplayable (null, getAnulForm());
                    } else  switchDisplayable (null, getMainList());
            }
        }
    }


    /**
     * Returns an initiliazed instance of MainList component.
     * @return the initialized component instance
     */
    public List getMainList() {
        if (MainList == null) {
            MainList = new List("ExpressPay Кошелек", Choice.IMPLICIT);
            MainList.append("Экспресс платеж", getImage7());
            MainList.append("Платежи", getImage1());
            MainList.append("Баланс", getImage2());
            MainList.append("Сообщения", getImage3());
            MainList.append("Отчеты", getImage4());
            MainList.append("Настройки", getImage5());
            MainList.append("О компании", getImage6());
            MainList.setTicker(getTicker());
            MainList.addCommand(getExitCommand2());
            MainList.setCommandListener(this);
            MainList.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            // The flag array must be at least as long as the list, here 7 for 7 entries. The same
            // applies to the setSelectedFlags calls of the other lists.
            MainList.setSelectedFlags(new boolean[] { false, false, false, false, false, false, false });
            // The title captures login when the list is first built, which happens after the login
            // form's OK.
            MainList.setTitle("Логин "+login);
        }
        return MainList;
    }

    /**
     * Performs an action assigned to the selected list element in the MainList component.
     */
    public void MainListAction() {
        switch (getMainList().getSelectedIndex()) {
            case 0:{
              // The shortcut loads group 1, selects its first operator and opens the payment form
              // at once; komanda1 1 makes that form's Back return here.
              ExistsOperators("1");// операторы сотовой связи
              getOperatorsList().setSelectedIndex(0,true);
              komanda=1;
              komanda1=1;
              OperatorsListAction();
              break;
            }
            case 1:{
              komanda1=2;
              switchDisplayable(null, getListPay());
              break;
            }
            case 2:{
              komanda=1;
              // Dropping the form makes run() show the reply on a fresh one, without commands left
              // from an earlier payment.
              FormTextBox=null;
              // Balance request carrying the program version and ver_oper, joined by '_'.
              Zapros="b"+ver_program+"_"+ver_oper+"$k$";
              t= new Thread(this);
              t.start();
              break;
            }
            case 3:{
              switchDisplayable(null, getListMessage());
              break;
            }
            case 4:{
              switchDisplayable(null, getReportList());
              break;
            }
            case 5:{
              switchDisplayable(null, getSettingList());
              break;
            }
            case 6:{
              // The text is set and OK is re-added each time, because run() removes OK while it
              // uses this screen for progress.
              getAboutText().setText("EXPRESS PAY Java ver T4.0\ntel:+000(00)0000000\ntel:+000(0000)00000,00000\nwww.walletservice.example\nwap.walletservice.example");
              getAbout().addCommand(okCommand);
              switchDisplayable(null, getAbout());
              break;
            }
            default:
                break;
        }
    }


    /**
     * Returns an initiliazed instance of FormIP component.
     * @return the initialized component instance
     */
    public Form getFormIP() {
        if (FormIP == null) {
            FormIP = new Form("Настройки соединения", new Item[] { getText_ip(), getChoiceIP(), getStringItem1() });
            FormIP.addCommand(getCommandaSave());
            FormIP.addCommand(getBackCommand());
            FormIP.setCommandListener(this);

        }
        return FormIP;
    }

    /**
     * Returns an initiliazed instance of GrupPayList component.
     * @return the initialized component instance
     */
    public List getGrupPayList() {
        if (GrupPayList == null) {
            GrupPayList = new List("Выберите категорию", Choice.IMPLICIT);
            GrupPayList.append("Сотовая связь", getImage7());
            GrupPayList.append("Интернет", getImage8());
            GrupPayList.append("Телефонные сети", getImage9());
            GrupPayList.append("Коммунальные услуги", getImage10());
            GrupPayList.append("Гашение кредитов", getImage11());
            GrupPayList.append("Оплата счетов", getImage12());
            GrupPayList.append("Зарубежные операторы", getImage13());
            GrupPayList.addCommand(getBackCommand());
            GrupPayList.setCommandListener(this);
            GrupPayList.setSelectedFlags(new boolean[] { false, false, false, false, false,false,false });
        }
        return GrupPayList;
    }

    /**
     * Performs an action assigned to the selected list element in the GrupPayList component.
     */
    public void GrupPayListAction() {
        String __selectedString = getGrupPayList().getString(getGrupPayList().getSelectedIndex());

        // Each category label maps, in list order, to the group digit 1 to 7 that ExistsOperators
        // matches against the first character of a catalogue record.
        if (__selectedString != null) {
            if (__selectedString.equals("Сотовая связь")) {
                switchDisplayable(null, getOperatorsList());
                ExistsOperators("1");
            } else if (__selectedString.equals("Интернет")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("2");

            } else if (__selectedString.equals("Телефонные сети")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("3");

            } else if (__selectedString.equals("Коммунальные услуги")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("4");
            } else if (__selectedString.equals("Гашение кредитов")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("5");
            } else if (__selectedString.equals("Оплата счетов")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("6");
            } else if (__selectedString.equals("Зарубежные операторы")) {
              switchDisplayable(null, getOperatorsList());
              ExistsOperators("7");
            }
        }
    }

    /**
     * Returns an initiliazed instance of CommandaSave component.
     * @return the initialized component instance
     */
    public Command getCommandaSave() {
        if (CommandaSave == null) {
            // One command object is shared by the IP, password, operator edit and binding forms;
            // commandAction tells them apart by the screen.
            CommandaSave = new Command("Сохранить", Command.OK, 0);
        }
        return CommandaSave;
    }

    /**
     * Returns an initiliazed instance of text_ip component.
     * @return the initialized component instance
     */
    public TextField getText_ip() {
        if (text_ip == null) {
            text_ip = new TextField("IP адрес сервера", null, 32, TextField.ANY);
            text_ip.setInitialInputMode("UCB_BASIC_LATIN");
        }
        return text_ip;
    }

    /**
     * Returns an initiliazed instance of choiceIP component.
     * @return the initialized component instance
     */
    public ChoiceGroup getChoiceIP() {
        if (choiceIP == null) {
            choiceIP = new ChoiceGroup("", Choice.EXCLUSIVE);
            // Entry 0 is replaced with the current address each time the IP screen opens. Entries
            // 1 to 3 are the presets that run() steps through when a connection fails.
            choiceIP.append("По умолчанию", null);
            choiceIP.append("203.0.113.1:5021", null);
            choiceIP.append("203.0.113.2:5021", null);
            choiceIP.append("203.0.113.3:5021", null);
            choiceIP.setFitPolicy(Choice.TEXT_WRAP_OFF);
            choiceIP.setSelectedFlags(new boolean[]{false, false,false,false});
        }
        return choiceIP;
    }

    /**
     * Returns an initiliazed instance of SettingList component.
     * @return the initialized component instance
     */
    public List getSettingList() {
        if (SettingList == null) {
            SettingList = new List("Настройки", Choice.IMPLICIT);
            SettingList.append("Установка IP", null);
            SettingList.append("Смена пароля", null);
            SettingList.append("Выдача сертификата", null);
            SettingList.append("Скачать настройки", null);
            SettingList.append("Обновить программу", null);
            SettingList.append("Закрепить за телефоном", null);
            SettingList.append("Авторизация", null);
            SettingList.append("Тип ввода суммы", null);

            SettingList.addCommand(getBackCommand());
            SettingList.setCommandListener(this);
            SettingList.setSelectedFlags(new boolean[] { false, false, false, false, false, false, false, false });
        }
        return SettingList;
    }

    /**
     * Performs an action assigned to the selected list element in the SettingList component.
     */
    public void SettingListAction() {
        String __selectedString = getSettingList().getString(getSettingList().getSelectedIndex());

        if (__selectedString != null) {
            if (__selectedString.equals("Установка IP")) {
                switchDisplayable(null, getFormIP());
                     text_ip.setString(IpPort);
                     // Entry 0 shows the current address, so saving with it selected keeps
                     // whatever is typed.
                     choiceIP.set(0, IpPort, null);
                     stringItem1.setLabel("");
                     choiceIP.setSelectedIndex(0,true);
            } else if (__selectedString.equals("Смена пароля")) {
               switchDisplayable(null, getFormPassword());
            } else if (__selectedString.equals("Выдача сертификата")) {
              komanda=1;
              // Certificate request '(' carries the MD5 hex of login+certificat; the ')' reply
              // stores the new certificate.
              Zapros="("+MD5code(login+certificat)+"$k$";
              t= new Thread(this);
              t.start();
            } else if (__selectedString.equals("Скачать настройки")) {
              komanda=1;
              // Same as the balance request, but with "000" in place of ver_oper.
              Zapros="b"+ver_program+"_"+"000"+"$k$";
              t= new Thread(this);
              t.start();
            } else if (__selectedString.equals("Обновить программу")) {
              try {
                platformRequest("http://wap.walletservice.example");
                exitMIDlet();
              } catch (ConnectionNotFoundException er) {
              }
            } else if (__selectedString.equals("Закрепить за телефоном")) {
              switchDisplayable(null, getZakrTel());
            } else if (__selectedString.equals("Авторизация")) {
              switchDisplayable(null, getLoginForm());
            } else if (__selectedString.equals("Тип ввода суммы")) {
              String tmpView;
              // Toggles between the two amount formats. The change reaches the payment form when
              // OperatorsListAction next rebuilds it.
              if (TypeSumEnter.equals("0")) {
                TypeSumEnter="1";
                tmpView="Установлен формат\nРаздельного ввода\nСомони\nДирам";
              }else {
                TypeSumEnter="0";
                tmpView="Установлен обычный\nтип ввода суммы.\n";
              }
              try
              {
                WriteFile("typesum",TypeSumEnter+"^");// запись файл в память формат ввода
              }
              catch (RecordStoreException ex)
              {
              }
              // komanda 1 sends the alert's Back to the main menu.
              komanda=1;
              getAlert().setImage(getImage29());
              getAlert().setTitle("Установка формата суммы");
              getAlert().setString(tmpView);
              getAlert().setType(AlertType.INFO);
              getAlert().setTimeout(1500);
              switchDisplayable(null, getAlert());

            }
        }
    }

    /**
     * Returns an initiliazed instance of FormPassword component.
     * @return the initialized component instance
     */
    public Form getFormPassword() {
        if (FormPassword == null) {
            FormPassword = new Form("Смена пароля", new Item[] { getOldPasw(), getNewPas0(), getNewPas1(), getPassError() });
            FormPassword.addCommand(getBackCommand());
            FormPassword.addCommand(getCommandaSave());
            FormPassword.setCommandListener(this);
        }
        return FormPassword;
    }

    /**
     * Returns an initiliazed instance of OldPasw component.
     * @return the initialized component instance
     */
    public TextField getOldPasw() {
        if (OldPasw == null) {
            OldPasw = new TextField("Старый пароль", null, 32, TextField.PASSWORD);
        }
        return OldPasw;
    }

    /**
     * Returns an initiliazed instance of NewPas0 component.
     * @return the initialized component instance
     */
    public TextField getNewPas0() {
        if (NewPas0 == null) {
            NewPas0 = new TextField("Новый пароль", null, 32, TextField.PASSWORD);
        }
        return NewPas0;
    }

    /**
     * Returns an initiliazed instance of NewPas1 component.
     * @return the initialized component instance
     */
    public TextField getNewPas1() {
        if (NewPas1 == null) {
            NewPas1 = new TextField("Новый пароль повторно", null, 32, TextField.PASSWORD);
        }
        return NewPas1;
    }

    /**
     * Returns an initiliazed instance of okCommand2 component.
     * @return the initialized component instance
     */
    public Command getOkCommand2() {
        if (okCommand2 == null) {
            okCommand2 = new Command("ВХОД", Command.OK, 0);
        }
        return okCommand2;
    }


    /**
     * Returns an initiliazed instance of exitCommand2 component.
     * @return the initialized component instance
     */
    public Command getExitCommand2() {
        if (exitCommand2 == null) {
            exitCommand2 = new Command("Выход", Command.EXIT, 0);
        }
        return exitCommand2;
    }

    /**
     * Returns an initiliazed instance of LoginForm component.
     * @return the initialized component instance
     */
    public Form getLoginForm() {
        if (LoginForm == null) {
            LoginForm = new Form("Авторизация", new Item[] { getLogin_text(), getPasswod_text(),getChoiceGroup1(),getStringItem(),getImageItem1() });
            LoginForm.addCommand(getOkCommand2());
            LoginForm.addCommand(getExitCommand2());
            LoginForm.setCommandListener(this);
        }
        return LoginForm;
    }

    /**
     * Returns an initiliazed instance of Login_text component.
     * @return the initialized component instance
     */
    public TextField getLogin_text() {
        if (Login_text == null) {
            // Numeric field of up to 5 characters, prefilled with the saved login.
            Login_text = new TextField("Логин", null, 5, TextField.NUMERIC);
            Login_text.setString(login);
        }
        return Login_text;
    }

    /**
     * Returns an initiliazed instance of Passwod_text component.
     * @return the initialized component instance
     */
    public TextField getPasswod_text() {
        if (Passwod_text == null) {
            Passwod_text = new TextField("Пароль", null, 32, TextField.PASSWORD);
            Passwod_text.setString(password);
        }
        return Passwod_text;
    }

    /**
     * Returns an initiliazed instance of choiceGroup1 component.
     * @return the initialized component instance
     */
    public ChoiceGroup getChoiceGroup1() {
        if (choiceGroup1 == null) {
            choiceGroup1 = new ChoiceGroup("",Choice.MULTIPLE);
            choiceGroup1.append("Сохранить пароль?", null);
            choiceGroup1.setSelectedFlags(new boolean[] { false});
            // savestatus, set by Get_Login_Password before this form is built, pre-ticks the box
            // when credentials were saved.
            if (savestatus.equals("1")) {
              choiceGroup1.setSelectedIndex(0,true);
            }else {
              choiceGroup1.setSelectedIndex(0,false);
            }
        }
        return choiceGroup1;
    }

    /**
     * Returns an initiliazed instance of UpdateCommand component.
     * @return the initialized component instance
     */
    public Command getUpdateCommand() {
        if (UpdateCommand == null) {
            UpdateCommand = new Command("Проверить", Command.OK, 0);
        }
        return UpdateCommand;
    }


    /**
     * Returns an initiliazed instance of ListMessage component.
     * @return the initialized component instance
     */
    public List getListMessage() {
        if (ListMessage == null) {
            ListMessage = new List("list", Choice.IMPLICIT);
            // This fixed row asks for the title list. A 't' reply clears the list and replaces it
            // with message titles.
            ListMessage.append("Загрузить сообщения", null);
            ListMessage.addCommand(getBackCommand());
            ListMessage.addCommand(getUpdateCommand());
            ListMessage.addCommand(getCancelCommand());
            ListMessage.setCommandListener(this);
            ListMessage.setSelectedFlags(new boolean[] { false });
        }
        return ListMessage;
    }

    /**
     * Hidden list used only as storage for message stamps. ListMessageAction reads it by the same
     * index as ListMessage, so both lists must stay aligned entry for entry.
     */
    public List getShtampMessage() {
        if (shtampMessage == null) {
            shtampMessage = new List("list", Choice.IMPLICIT);
        }
        return shtampMessage;
    }


    /**
     * Performs an action assigned to the selected list element in the ListMessage component.
     */
    public void ListMessageAction() {
        String __selectedString = getListMessage().getString(getListMessage().getSelectedIndex());
          // The fixed row requests the list. Any other row asks for that message by the stamp at
          // the same index in the hidden stamp list.
          if ((__selectedString != null)&&(__selectedString.equals("Загрузить сообщения"))) {
            Zapros="t$k$";
            komanda=10;
            t= new Thread(this);
            t.start();
            return;
          }
          if (__selectedString != null) {
            Zapros="T"+getShtampMessage().getString(getListMessage().getSelectedIndex())+"$k$";
            komanda=10;
            t= new Thread(this);
            t.start();
            // The row's icon switches to image25, the one run() gives titles whose flag is not
            // "1".
            getListMessage().set(getListMessage().getSelectedIndex(),__selectedString,getImage25());
            return;
          }
    }

    /**
     * Returns an initiliazed instance of RepordDay component.
     * @return the initialized component instance
     */
    public Form getRepordDay() {
        if (RepordDay == null) {
            RepordDay = new Form("ОТЧЕТЫ", new Item[] { getDateField(), getReportChoose() });
            RepordDay.addCommand(getBackCommand());
            RepordDay.addCommand(getOkCommand());
            RepordDay.setCommandListener(this);
        }
        return RepordDay;
    }

    /**
     * Returns an initiliazed instance of dateField component.
     * @return the initialized component instance
     */
    public DateField getDateField() {
        if (dateField == null) {
            dateField = new DateField("Задайте дату", DateField.DATE);
            // Defaults to the current date, taken once when the field is built.
            dateField.setDate(new Date(System.currentTimeMillis()));
        }
        return dateField;
    }

    /**
     * Returns an initiliazed instance of ReportChoose component.
     * @return the initialized component instance
     */
    public ChoiceGroup getReportChoose() {
        if (ReportChoose == null) {
            ReportChoose = new ChoiceGroup("Вид отчета", Choice.EXCLUSIVE);
            ReportChoose.append("Итоги за день", null);
            ReportChoose.append("Все платежи", null);
            ReportChoose.append("Последние 10 дней", null);
            ReportChoose.setSelectedFlags(new boolean[] { false, false, false });
        }
        return ReportChoose;
    }

    // Lazily built screens, lists, commands, alerts and tickers of the payment MIDlet, plus the
    // helpers that read stored payment records and prepare their text.

    public List getReportList() {
        if (ReportList == null) {
            ReportList = new List("Отчеты", Choice.IMPLICIT);
            ReportList.append("Поиск платежа", null);
            ReportList.append("Дневной отчет", null);
            ReportList.append("Партнеры", null);
            ReportList.addCommand(getBackCommand());
            ReportList.setCommandListener(this);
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
            if (__selectedString.equals("Поиск платежа")) {
                switchDisplayable(null, getFindPay());
            } else if (__selectedString.equals("Дневной отчет")) {
                switchDisplayable(null, getRepordDay());
            } else if (__selectedString.equals("Партнеры")) {
                switchDisplayable(null, getPartnerReport());
            }
        }
    }

    public Form getFindPay() {
        if (FindPay == null) {
            FindPay = new Form("Поиск платежа", new Item[]{getFindTel(), getFindShtamp()});
            FindPay.addCommand(getBackCommand());
            FindPay.addCommand(getOkCommand());
            FindPay.setCommandListener(this);
        }
        return FindPay;
    }

    /**
     * Built on demand. getListPay sets the field to null before refilling, so each rebuild starts
     * from the placeholder alone.
     */
    public List getListPayInfo() {
        if (ListPayInfo == null) {
            ListPayInfo = new List("", Choice.IMPLICIT);
            ListPayInfo.append("Новый платеж", null);
        }

        return ListPayInfo;
    }

    public List getListPay() {
        if (ListPay == null) {
            ListPay = new List("ПЛАТЕЖИ", Choice.IMPLICIT);
            ListPay.append("Новый платеж", getImage1());
            ListPay.addCommand(getBackCommand());
            ListPay.setCommandListener(this);
            ListPay.setFitPolicy(Choice.TEXT_WRAP_OFF);
            ListPay.setSelectedFlags(new boolean[]{false});
            String tmp = "";
            String Alltmp = "";
            int i = 0;
            // Dropping the hidden list makes the refill start from a lone placeholder, keeping its
            // indexes in step with ListPay.
            ListPayInfo = null;

            try {
                Alltmp = ReadFile(login + "pay");
            } catch (RecordStoreException ex) {
                Alltmp = "";
            }
            // stored payment records are separated by '^'
            int pos = 0;
            do {
                pos = Alltmp.indexOf("^");
                if (pos > -1) {
                    tmp = Alltmp.substring(0, pos);
                    Alltmp = Alltmp.substring(pos + 1);
                    // Segments with no '/' give 0 fields and are skipped in both lists.
                    i = RasdelString(tmp);
                    if (i > 0) {
                        // The first character of field 0 is the status digit and picks the icon.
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
                        // If no status matched, no row was added, so both lists still have the
                        // same size and the row gets the undefined icon. This keeps every record
                        // visible and the lists aligned.
                        if (ListPay.size() == getListPayInfo().size()) {// другой статус: как не определен
                            ListPay.append(arraystring[1] + " " + arraystring[2], getImage22());
                        }
                        // Appending the raw record right after its row keeps ListPayInfo entry i
                        // behind ListPay row i.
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
        // 1 lets PreparePay offer annulment for a credited payment.
        anulstatus = 1;
        String __selectedString = getListPay().getString(getListPay().getSelectedIndex());
        if (__selectedString != null) {
            if (__selectedString.equals("Новый платеж")) {
                switchDisplayable(null, getGrupPayList());
                return;
            }
        }
        String tmp = "";
        if (__selectedString != null) {

            String tmpView = "";

            // komanda 12 makes PreparePay show a status-9 payment as undefined and makes later 'i'
            // replies update the stored list.
            komanda = 12;
            // Reads the raw record at the same index, relying on the placeholder alignment.
            tmp = getListPayInfo().getString(getListPay().getSelectedIndex());
            RasdelString(tmp);
            tmpView = tmpView + PreparePay() + "\n";

            switchDisplayable(null, getFormTextBox());
            getTextBoxN().setText(tmpView);
        }
    }

    /**
     * Builds the text for the payment record in arraystring and adds to FormTextBox the commands
     * its status allows. Callers null FormTextBox first, so only these commands plus Back remain.
     * Under komanda 12 it also rewrites a status 9 to 0 in arraystring.
     */
    public String PreparePay() {
        String tmpV = "";
        // Field 7 is the record type: 2 for a payment, 9 for an annulment.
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
        // Deferred payments can be paid or deleted.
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
            getFormTextBox().addCommand(getOtlojitCommand());
        } else if (arraystring[0].substring(0, 1).equals("9") && komanda ==12){//новый платеж при komanda 12 показывается как неопределенный
            // Under komanda 12 the 9 becomes 0 in arraystring, so the rest of this text and later
            // commands see status 0.
            arraystring[0]="0"+arraystring[0].substring(1);
            tmpV = tmpV + "Статус:НЕ ОПРЕДЕЛЕННЫЙ" + "\n";
            getFormTextBox().addCommand(getUpdateCommand());

        }
        // Field 8 is free text shown as the last line.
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
            FindTel = new TextField("Введите номер с префиксом", null, 32, TextField.NUMERIC);
        }
        return FindTel;
    }

    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("", "");
        }
        return stringItem;
    }

    public Ticker getTicker() {
        if (ticker == null) {
            ticker = new Ticker("Добро пожаловать Express Pay!");
        }
        return ticker;
    }

    public StringItem getStringItem1() {
        if (stringItem1 == null) {
            stringItem1 = new StringItem("stringItem1", null);
        }
        return stringItem1;
    }

    public Alert getAlert() {
        if (alert == null) {
            // Built once, with Back and this class as listener, so every alert's Back goes through
            // commandAction's komanda routing. run() sets the field to null to start from a fresh
            // alert.
            alert = new Alert("ВНИМАНИЕ!!!", "<нулевое значение>", getImage29(), AlertType.CONFIRMATION);
            alert.addCommand(getBackCommand());
            alert.setCommandListener(this);
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }

    public Ticker getTicker1() {
        if (ticker1 == null) {
            ticker1 = new Ticker("||||||||||||||||||||");
        }
        return ticker1;
    }

    public List getOperatorsList() {
        if (OperatorsList == null) {
            OperatorsList = new List("ВЫБЕРИТЕ ОПЕРАТОРА", Choice.IMPLICIT);
            OperatorsList.addCommand(getBackCommand());
            OperatorsList.addCommand(getInfoOperCommand());
            OperatorsList.addCommand(getEditOperator());
            OperatorsList.setCommandListener(this);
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

	public void OperatorsListAction() {
                getOperatorsList ().getString(getOperatorsList ().getSelectedIndex());

                // A catalogue version of "000" (the default catalogue, or the value set after an
                // operator edit) blocks payments until a newer catalogue is stored.
                if (ver_oper.equals("000")) {
                getAlert().setType(AlertType.ERROR);
                getAlert().setTimeout(Alert.FOREVER);
                getAlert().setString("Настройки терминала не актуальны!\nНеобходимо проверить баланс терминала.");
                alert.setTitle("Ошибка актуальности настроек");
                switchDisplayable(getAlert(), getOperatorsList());
                return;
                }
                // The form is rebuilt for each operator, so its fields start empty and follow the
                // current TypeSumEnter.
                PayMenuTable = null;
                getPayMenuTable();
                anulstatus = 1;
                beginPhone = 1;
                beginPhone1 = 1;
                // payment stamp: login_yyMMddHHmmss
                String tmp = "";
                Calendar cal =  Calendar.getInstance() ;
                // The year keeps its last two digits through substring(2).
                tmp=tmp+String.valueOf(cal.get(Calendar.YEAR)).substring(2);
                // Zapros serves only as scratch space for zero padding here: "0" plus the month
                // keeps its last two characters, so 3 gives "03" and 11 gives "11".
                Zapros = "0"+String.valueOf(cal.get(Calendar.MONTH)+1);
                Zapros = Zapros.substring(Zapros.length()-2);
                tmp=tmp+Zapros;
                Zapros = "0"+String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                Zapros = Zapros.substring(Zapros.length()-2);
                tmp=tmp+Zapros;
                Zapros = "0"+String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                Zapros = Zapros.substring(Zapros.length()-2);
                tmp=tmp+Zapros;
                Zapros = "0"+String.valueOf(cal.get(Calendar.MINUTE));
                Zapros = Zapros.substring(Zapros.length()-2);
                tmp=tmp+Zapros;
                Zapros = "0"+String.valueOf(cal.get(Calendar.SECOND));
                Zapros = Zapros.substring(Zapros.length()-2);
                tmp=tmp+Zapros;
                shtamp = login + "_" + tmp;
                // The commission state is static and shared, so it is reset before the new
                // operator's tiers are loaded.
                SummaKomis = 0; SummaHeadKomis = 0;
                SummaOper=0;
                SummaOplat = 0;
                textProcc[0] = ""; textProcc[1] = ""; textProcc[2] = "";
                Summ[0] = ""; Summ[1] = "";  Summ[2] = "";
                TypKomis[0] = ""; TypKomis[1] = ""; TypKomis[2] = "";
                Procc[0] = ""; Procc[1] = ""; Procc[2] = "";
                KSumm[0] = 0; KSumm[1] = 0; KSumm[2] = 0;
                KProcc[0] = 0; KProcc[1] = 0; KProcc[2] = 0;

                // The fields below are read from arraystring after RasdelString(record). Indexes
                // used are 0-4 for the first input, 6 for its length, 7-15 for three tiers of max
                // sum, type and rate, 16 for the head commission, and 18-22 for the second input
                // and the number lists.
                String record = getOPERATORS().getString(getOperatorsList().getSelectedIndex());
                RasdelString (record);
		Articul = arraystring[1];

                dlina =  arraystring[6];
                Summ[0] = arraystring[7];
                TypKomis[0] = arraystring[8];
                Procc[0] = arraystring[9];

                Summ[1] = arraystring[10];
                TypKomis[1] = arraystring[11];
                Procc[1] = arraystring[12];

                Summ[2] = arraystring[13];
                TypKomis[2] = arraystring[14];
                Procc[2] = arraystring[15];

                HeadKomis = arraystring[16];

                try {
                    KSumm[0]=Float.parseFloat(Summ[0]);
                } catch (NumberFormatException j) {
                    KSumm[0]=9999;
		}

                try {
                    KSumm[1]=Float.parseFloat(Summ[1]);
                } catch (NumberFormatException j) {
                    KSumm[1]=9999;
		}

                try {
                    KSumm[2]=Float.parseFloat(Summ[2]);
                } catch (NumberFormatException j) {
                    KSumm[2]=9999;
		}

                try {
                    KProcc[0]=Float.parseFloat(Procc[0]);
                } catch (NumberFormatException j) {
                    KProcc[0]=0;
		}

                try {
                    KProcc[1]=Float.parseFloat(Procc[1]);
                } catch (NumberFormatException j) {
                    KProcc[1]=0;
		}

                try {
                    KProcc[2]=Float.parseFloat(Procc[2]);
                } catch (NumberFormatException j) {
                    KProcc[2]=0;
		}

                try {
                    HeadKomisFloat=Float.parseFloat(HeadKomis);
                } catch (NumberFormatException j) {
                    HeadKomisFloat=0;
		}

                // TextKomis must run after the tier fields are set, because raschetkomis uses its
                // texts to decide which tiers exist.
                TextKomis();

                try {
		// The max size is set before setString so the prefix fits. It is dlina plus the prefix
		// length: dlina 7 with prefix "12" allows 9 characters.
		Phone.setMaxSize(Integer.parseInt(dlina)+ arraystring[2].length() );
		} catch (NumberFormatException er) {
		Phone.setMaxSize(30);
		}
		// The label is the operator name, which the OK handler stores as field 5 of the payment.
		Phone.setLabel(arraystring[0].substring(1));
		
		// Field 3 "1" allows any characters; otherwise only digits. Changing constraints empties
		// the text if it no longer fits, which is why setString comes afterwards.
		if (arraystring[3].equals("1")) {
                    if (Phone.getConstraints()!=TextField.ANY) Phone.setConstraints(TextField.ANY);
                }
                else if (Phone.getConstraints()!=TextField.NUMERIC) Phone.setConstraints(TextField.NUMERIC);
		
		// The prefix is typed in for the user; itemStateChanged checks what is typed against the
		// number lists.
		Phone.setString(arraystring[2]);
		try {
		Phone.setMaxSize(Integer.parseInt(dlina)+ arraystring[2].length() );
		} catch (NumberFormatException er) {
		Phone.setMaxSize(30);
		}
                // Field 21 limits the second input; 30 is used when the field is not a number.
                try {
		Phone1.setMaxSize(Integer.parseInt(arraystring[21]));
		} catch (NumberFormatException er) {
		Phone1.setMaxSize(30);
		}

                if (arraystring[20].equals("1")) {
                    if (Phone1.getConstraints()!=TextField.ANY) Phone1.setConstraints(TextField.ANY);
                }
                else if (Phone1.getConstraints()!=TextField.NUMERIC) Phone1.setConstraints(TextField.NUMERIC);

                int typeenters;
                try {
                // Field 19 picks the label from typeenter. A missing or non-numeric value (99)
                // removes item 1, which is Phone1, from the form.
                typeenters = Integer.parseInt(arraystring[19]);
		} catch (NumberFormatException er) {
		typeenters = 99;
		}
                if (typeenters == 99) getPayMenuTable().delete(1);
                if ((typeenters >= typeenter.length)||(typeenters<0)) typeenters = 0;
                Phone1.setLabel(typeenter[typeenters]);

                // comma-separated lists of numbers
                getNomeraList().deleteAll();
                String stroka = arraystring[18]+",";
                int pos = 0;
                do {
                pos = stroka.indexOf(",");
                // pos > 1 means entries need at least two characters, and an empty field gives pos
                // 0, so nothing is added. For "91,918" the loop adds "91" and "918" and stops at
                // the empty part after the added comma.
                if (pos > 1)
                {
                    getNomeraList().append(stroka.substring(0, pos),null);
                    stroka = stroka.substring(pos+1);
                }
                } while (pos > 1);

                getNomeraList1().deleteAll();
                stroka = arraystring[22]+",";
                pos = 0;
                do {
                pos = stroka.indexOf(",");
                if (pos > 1)
                {
                    getNomeraList1().append(stroka.substring(0, pos),null);
                    stroka = stroka.substring(pos+1);
                }
                } while (pos > 1);

		if (getPayMenuTable().getTicker()!=null) getPayMenuTable().setTicker(null);

		// Unbraced nesting: the first else pairs with the inner TypeSumEnter test and the second
		// with the field 4 test. So field 4 "1" gets a label that invites 0 for the balance.
		if (arraystring[4].equals("1"))
		    if (TypeSumEnter.equals("0")) Money.setLabel("Сумма(0-БАЛАНС):");
                    else Money.setLabel("Сомони(0-БАЛАНС):");
		else if (TypeSumEnter.equals("0")) Money.setLabel("Сумма от клиента:");
                else Money.setLabel("Сомони:");

		if (TypeSumEnter.equals("0")) Money.setString("");
                else {
                    Money.setString("");
                    Diram.setString("");
                }

                // The table's cells, messages and static draw flag are cleared so nothing from an
                // earlier operator shows.
                for (int i = 0; i<tbl.rows; i++)
                 for (int j = 0; j<tbl.cols; j++)
                   {
                       tbl.data[i][j] = "";
                   }
                tbl.messages = "";
                  tbl.messaged = "";
                  Table.draw = false;

		switchDisplayable(null, getPayMenuTable());
	}

	/**
	 * Returns an initiliazed instance of PayMenuTable component.
	 * @return the initialized component instance
	 */
	public Form getPayMenuTable() {
		// Creates new Phone, Phone1, Money, Diram and tbl each time the field was nulled. In split
		// mode Money and Diram are NUMERIC and Diram is placed on the form; otherwise both are
		// DECIMAL and Diram stays off. Item order matters, because OperatorsListAction deletes
		// Phone1 as item 1.
		if (PayMenuTable == null) {
                        Phone = new TextField(null,"",12,TextField.NUMERIC);
                        Phone1 = new TextField(null,"",12,TextField.NUMERIC);
                        if (TypeSumEnter.equals("1")) {
                            Money = new TextField("Сумма","",7,TextField.NUMERIC);
                            Diram = new TextField("Дирам","",7,TextField.NUMERIC);
                        }
                        else {
                            Money = new TextField("Сумма","",7,TextField.DECIMAL);
                            Diram = new TextField("Дирам","",7,TextField.DECIMAL);
                        }
			PayMenuTable = new Form("form", new Item[] {
                        });
			PayMenuTable.addCommand(getBackCommand());
			PayMenuTable.addCommand(getOkCommand());
			PayMenuTable.setCommandListener(this);
			PayMenuTable.append(Phone);
			PayMenuTable.append(Phone1);
			PayMenuTable.append(Money);
                        if (TypeSumEnter.equals("1")) PayMenuTable.append(Diram);
                        tbl = new Table ("Money",Display.getDisplay(this));
                        PayMenuTable.append(tbl);
			PayMenuTable.setTitle("НОВЫЙ ПЛАТЕЖ");
			// This class listens for edits, which drives the prefix checks and the live commission
			// figures.
			PayMenuTable.setItemStateListener(this);
		}
		return PayMenuTable;
	}

	/**
	 * Returns an initiliazed instance of okCommand component.
	 * @return the initialized component instance
	 */
	public Command getOkCommand() {
		if (okCommand == null) {
			okCommand = new Command("ОК", Command.OK, 0);
		}
		return okCommand;
	}

	/**
	 * Returns an initiliazed instance of PassError component.
	 * @return the initialized component instance
	 */
	public StringItem getPassError() {
		if (PassError == null) {
			PassError = new StringItem("", null);
		}
		return PassError;
	}

	/**
	 * Returns an initiliazed instance of imageItem1 component.
	 * @return the initialized component instance
	 */
	public ImageItem getImageItem1() {
		if (imageItem1 == null) {
			imageItem1 = new ImageItem("Express Pay", getImage29(), ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, "Регистрация нового пользователя",ImageItem.BUTTON);
			imageItem1.setPreferredSize(-1, -1);
			imageItem1.setLabel("ExpressJava ver." + ver_program);
		}
		return imageItem1;
	}

	/**
	 * Returns an initiliazed instance of PayCommand component.
	 * @return the initialized component instance
	 */
	public Command getPayCommand() {
		if (PayCommand == null) {
			PayCommand = new Command("ОПЛАТИТЬ", Command.OK, 0);
		}
		return PayCommand;
	}

	/**
	 * Returns an initiliazed instance of DelCommand component.
	 * @return the initialized component instance
	 */
	public Command getDelCommand() {
		if (DelCommand == null) {
			DelCommand = new Command("УДАЛИТЬ", Command.CANCEL, 0);
		}
		return DelCommand;
	}

	/**
	 * Returns an initiliazed instance of FindShtamp component.
	 * @return the initialized component instance
	 */
	public TextField getFindShtamp() {
		if (FindShtamp == null) {
			FindShtamp = new TextField("или номер чека", null, 32, TextField.ANY);
		}
		return FindShtamp;
	}

	/**
	 * Returns an initiliazed instance of InfoOperCommand component.
	 * @return the initialized component instance
	 */
	public Command getInfoOperCommand() {
		if (InfoOperCommand == null) {
			InfoOperCommand = new Command("ИНФО", Command.BACK, 0);
		}
		return InfoOperCommand;
	}

	/**
	 * Returns an initiliazed instance of EditOperator component.
	 * @return the initialized component instance
	 */
	public Command getEditOperator() {
		if (EditOperator == null) {
			EditOperator = new Command("НАСТРОЙКИ", Command.OK, 0);
		}
		return EditOperator;
	}

	/**
	 * Returns an initiliazed instance of EditOper component.
	 * @return the initialized component instance
	 */
	public Form getEditOper() {
		if (EditOper == null) {
			// Item order follows the three tiers; the title is replaced with the operator name
			// when the form opens.
			EditOper = new Form("TCELL", new Item[] { getPrefixOperator(), getEditMaxSum1(), getEditTypKomis1(), getEditKomis1(), getSpacer(), getSpacer1(), getEditMaxSum2(), getEditTypKomis2(), getEditKomis2(), getSpacer2(), getEditMaxSum3(), getEditTypKomis3(), getEditKomis3() });
			EditOper.addCommand(getBackCommand());
			EditOper.addCommand(getCommandaSave());
			EditOper.setCommandListener(this);
		}
		return EditOper;
	}

	/**
	 * Returns an initiliazed instance of EditMaxSum1 component.
	 * @return the initialized component instance
	 */
	public TextField getEditMaxSum1() {
		if (EditMaxSum1 == null) {
			EditMaxSum1 = new TextField("1.Макс.сумма:", null, 32, TextField.DECIMAL);
		}
		return EditMaxSum1;
	}

	/**
	 * Returns an initiliazed instance of EditTypKomis1 component.
	 * @return the initialized component instance
	 */
	public ChoiceGroup getEditTypKomis1() {
		if (EditTypKomis1 == null) {
			EditTypKomis1 = new ChoiceGroup("1.Тип комиссии",  Choice.POPUP);
			EditTypKomis1.append("Процент", null);
			EditTypKomis1.append("Фиксированно", null);
			EditTypKomis1.setSelectedFlags(new boolean[] { false, false });
		}
		return EditTypKomis1;
	}

	/**
	 * Returns an initiliazed instance of EditKomis1 component.
	 * @return the initialized component instance
	 */
	public TextField getEditKomis1() {
		if (EditKomis1 == null) {
			EditKomis1 = new TextField("1.Комиссия", null, 32, TextField.DECIMAL);
		}
		return EditKomis1;
	}

	/**
	 * Returns an initiliazed instance of spacer component.
	 * @return the initialized component instance
	 */
	public Spacer getSpacer() {
		if (spacer == null) {
			spacer = new Spacer(16, 1);
		}
		return spacer;
	}

	/**
	 * Returns an initiliazed instance of spacer1 component.
	 * @return the initialized component instance
	 */
	public Spacer getSpacer1() {
		if (spacer1 == null) {
			spacer1 = new Spacer(16, 1);
			spacer1.setPreferredSize(-1, 20);
		}
		return spacer1;
	}

	/**
	 * Returns an initiliazed instance of EditMaxSum2 component.
	 * @return the initialized component instance
	 */
	public TextField getEditMaxSum2() {
		if (EditMaxSum2 == null) {
			EditMaxSum2 = new TextField("2.Макс.сумма:", null, 32, TextField.DECIMAL);
		}
		return EditMaxSum2;
	}

	/**
	 * Returns an initiliazed instance of EditTypKomis2 component.
	 * @return the initialized component instance
	 */
	public ChoiceGroup getEditTypKomis2() {
		if (EditTypKomis2 == null) {
			EditTypKomis2 = new ChoiceGroup("2.Тип комиссии",  Choice.POPUP);
			EditTypKomis2.append("Процент", null);
			EditTypKomis2.append("Фиксированно", null);
			EditTypKomis2.setSelectedFlags(new boolean[] { false, false });
		}
		return EditTypKomis2;
	}

	/**
	 * Returns an initiliazed instance of EditKomis2 component.
	 * @return the initialized component instance
	 */
	public TextField getEditKomis2() {
		if (EditKomis2 == null) {
			EditKomis2 = new TextField("2.Комиссия", null, 32, TextField.DECIMAL);
		}
		return EditKomis2;
	}

	/**
	 * Returns an initiliazed instance of spacer2 component.
	 * @return the initialized component instance
	 */
	public Spacer getSpacer2() {
		if (spacer2 == null) {
			spacer2 = new Spacer(16, 1);
			spacer2.setPreferredSize(-1, 20);
		}
		return spacer2;
	}

	/**
	 * Returns an initiliazed instance of PrefixOperator component.
	 * @return the initialized component instance
	 */
	public TextField getPrefixOperator() {
		if (PrefixOperator == null) {
			PrefixOperator = new TextField("Префикс", null, 32, TextField.ANY);
		}
		return PrefixOperator;
	}

	/**
	 * Returns an initiliazed instance of EditMaxSum3 component.
	 * @return the initialized component instance
	 */
	public TextField getEditMaxSum3() {
		if (EditMaxSum3 == null) {
			EditMaxSum3 = new TextField("3.Макс.сумма:", null, 32, TextField.DECIMAL);
		}
		return EditMaxSum3;
	}

	/**
	 * Returns an initiliazed instance of EditTypKomis3 component.
	 * @return the initialized component instance
	 */
	public ChoiceGroup getEditTypKomis3() {
		if (EditTypKomis3 == null) {
			EditTypKomis3 = new ChoiceGroup("3.Тип комиссии",  Choice.POPUP);
			EditTypKomis3.append("Процент", null);
			EditTypKomis3.append("Фиксировано", null);
			EditTypKomis3.setSelectedFlags(new boolean[] { false, false });
		}
		return EditTypKomis3;
	}

	/**
	 * Returns an initiliazed instance of EditKomis3 component.
	 * @return the initialized component instance
	 */
	public TextField getEditKomis3() {
		if (EditKomis3 == null) {
			EditKomis3 = new TextField("3.Комиссиия", null, 32, TextField.DECIMAL);
		}
		return EditKomis3;
	}

	/**
	 * Returns an initiliazed instance of OtlojitCommand component.
	 * @return the initialized component instance
	 */
	public Command getOtlojitCommand() {
		if (OtlojitCommand == null) {
			OtlojitCommand = new Command("ОТЛОЖИТЬ", Command.OK, 0);
		}
		return OtlojitCommand;
	}

	/**
	 * Returns an initiliazed instance of AnulirovaniyCommand component.
	 * @return the initialized component instance
	 */
	public Command getAnulirovaniyCommand() {
		if (AnulirovaniyCommand == null) {
			AnulirovaniyCommand = new Command("Анулирование", Command.OK, 0);
		}
		return AnulirovaniyCommand;
	}

	/**
	 * Returns an initiliazed instance of image1 component.
	 * @return the initialized component instance
	 */
	public Image getImage1() {
		// A missing resource prints the stack trace and leaves the field null. Lists then show the
		// row without an icon, and the next call tries loading again.
		if (image1 == null) {
			try {
				image1 = Image.createImage("/c6.PNG");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		}
		return image1;
	}

	/**
	 * Returns an initiliazed instance of image2 component.
	 * @return the initialized component instance
	 */
	public Image getImage2() {
		if (image2 == null) {
			try {
				image2 = Image.createImage("/balans.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		}
		return image2;
	}

	/**
	 * Returns an initiliazed instance of image3 component.
	 * @return the initialized component instance
	 */
	public Image getImage3() {
		if (image3 == null) {
			try {
				image3 = Image.createImage("/conzt.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		}
		return image3;
	}

	/**
	 * Returns an initiliazed instance of image4 component.
	 * @return the initialized component instance
	 */
	public Image getImage4() {
		if (image4 == null) {
			try {
				image4 = Image.createImage("/otchet.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		}
		return image4;
	}

	/**
	 * Returns an initiliazed instance of image5 component.
	 * @return the initialized component instance
	 */
	public Image getImage5() {
		if (image5 == null) {
			try {
				image5 = Image.createImage("/2.PNG");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
			
		}
		return image5;
	}

	/**
	 * Returns an initiliazed instance of image6 component.
	 * @return the initialized component instance
	 */
	public Image getImage6() {
		if (image6 == null) {
			try {
				image6 = Image.createImage("/5.PNG");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image6;
	}

	/**
	 * Returns an initiliazed instance of image7 component.
	 * @return the initialized component instance
	 */
	public Image getImage7() {
		if (image7 == null) {
			try {
				image7 = Image.createImage("/sot.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image7;
	}

	/**
	 * Returns an initiliazed instance of image8 component.
	 * @return the initialized component instance
	 */
	public Image getImage8() {
		if (image8 == null) {
			try {
				image8 = Image.createImage("/c2.PNG");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image8;
	}

	/**
	 * Returns an initiliazed instance of image9 component.
	 * @return the initialized component instance
	 */
	public Image getImage9() {
		if (image9 == null) {
			try {
				image9 = Image.createImage("/gortel.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image9;
	}

	/**
	 * Returns an initiliazed instance of image10 component.
	 * @return the initialized component instance
	 */
	public Image getImage10() {
		if (image10 == null) {
			try {
				image10 = Image.createImage("/jkh.png");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image10;
	}

	/**
	 * Returns an initiliazed instance of image11 component.
	 * @return the initialized component instance
	 */
	public Image getImage11() {
		if (image11 == null) {
			try {
				image11 = Image.createImage("/c5.PNG");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return image11;
	}

    /**
     * Returns an initiliazed instance of image12 component.
     *
     * @return the initialized component instance
     */
    public Image getImage12() {
        if (image12 == null) {
            try {
                image12 = Image.createImage("/a7.PNG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image12;
    }

    /**
     * Returns an initiliazed instance of image22 component.
     *
     * @return the initialized component instance
     */
    public Image getImage22() {
        if (image22 == null) {
            try {
                image22 = Image.createImage("/vopr.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image22;
    }

    /**
     * Returns an initiliazed instance of image21 component.
     *
     * @return the initialized component instance
     */
    public Image getImage21() {
        if (image21 == null) {
            try {
                image21 = Image.createImage("/vozvrat.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image21;
    }

    /**
     * Returns an initiliazed instance of image20 component.
     *
     * @return the initialized component instance
     */
    public Image getImage20() {
        if (image20 == null) {
            try {
                image20 = Image.createImage("/otloj.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image20;
    }

    /**
     * Returns an initiliazed instance of image18 component.
     *
     * @return the initialized component instance
     */
    public Image getImage18() {
        if (image18 == null) {
            try {
                image18 = Image.createImage("/ojidan.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image18;
    }

    /**
     * Returns an initiliazed instance of image19 component.
     *
     * @return the initialized component instance
     */
    public Image getImage19() {
        if (image19 == null) {
            try {
                image19 = Image.createImage("/okv.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image19;
    }

    /**
     * Returns an initiliazed instance of image17 component.
     *
     * @return the initialized component instance
     */
    public Image getImage17() {
        if (image17 == null) {
            try {
                image17 = Image.createImage("/nox.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image17;
    }

    /**
     * Returns an initiliazed instance of image24 component.
     *
     * @return the initialized component instance
     */
    public Image getImage24() {
        if (image24 == null) {
            try {
                image24 = Image.createImage("/ErrorClaim.PNG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image24;
    }

    /**
     * Returns an initiliazed instance of image25 component.
     *
     * @return the initialized component instance
     */
    public Image getImage25() {
        if (image25 == null) {
            try {
                image25 = Image.createImage("/conopn.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image25;
    }

    /**
     * Returns an initiliazed instance of image26 component.
     *
     * @return the initialized component instance
     */
    public Image getImage26() {
        if (image26 == null) {
            try {
                image26 = Image.createImage("/conin.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image26;
    }

    /**
     * Returns an initiliazed instance of image27 component.
     *
     * @return the initialized component instance
     */
    public Image getImage27() {
        if (image27 == null) {
            try {
                image27 = Image.createImage("/yellostr.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image27;
    }

    /**
     * Returns an initiliazed instance of image28 component.
     *
     * @return the initialized component instance
     */
    public Image getImage28() {
        if (image28 == null) {
            try {
                image28 = Image.createImage("/bluestr.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image28;
    }

    /**
     * Returns an initiliazed instance of ListReport component.
     *
     * @return the initialized component instance
     */
    public List getListReport() {
        if (ListReport == null) {
            ListReport = new List("list", Choice.IMPLICIT);
            ListReport.addCommand(getBackCommand());
            ListReport.setCommandListener(this);
            ListReport.setFitPolicy(Choice.TEXT_WRAP_ON);
            ListReport.setSelectedFlags(new boolean[0]);
            String tmp = "";
            String Alltmp = "";
            String tmpdate = "";
            ListReportInfo = null;
            // ReportStr must come from a report reply. Its first '^' segment is the header, used
            // in titles and sent back in 'R4' requests; the rest are records.
            Alltmp = ReportStr;
            int i = 0;
            int pos = 0;
            pos = Alltmp.indexOf("^");
            if (pos > -1) {
                tmpdate = tmpdate + Alltmp.substring(0, pos);
                Alltmp = Alltmp.substring(pos + 1);
            }
            do {
                pos = Alltmp.indexOf("^");
                if (pos > -1) {
                    tmp = Alltmp.substring(0, pos);
                    Alltmp = Alltmp.substring(pos + 1);
                    i = RasdelString(tmp);
                    if (i > 0) {
                        // The first character of field 0 picks the icon; '-' rows get none.
                        if (arraystring[0].substring(0, 1).equals("-")) {
                            ListReport.append(arraystring[1] + " " + arraystring[2], null);
                        }
                        if (arraystring[0].substring(0, 1).equals("0")) {
                            ListReport.append(arraystring[1] + " " + arraystring[2], getImage28());
                        }
                        if (arraystring[0].substring(0, 1).equals("1")) {
                            ListReport.append(arraystring[1] + " " + arraystring[2], getImage27());
                        }
                        if (arraystring[0].substring(0, 1).equals("2")) {
                            ListReport.append(arraystring[1] + " " + arraystring[2], getImage1());
                        }
                        // Every record that has a '/' goes into ListReportInfo, which
                        // ListReportAction reads by ListReport's row index.
                        getListReportInfo().append(tmp, null);
                    }
                }
            } while (pos > -1);
            // The header is kept as the hidden list's title for the 'R4' drilldown.
            getListReportInfo().setTitle(tmpdate);
            if (TypeReport.equals("R0")) {
                tmpdate = "Итоги за " + tmpdate;
                ListReport.setTitle(tmpdate);
            }
            if (TypeReport.equals("R1")) {
                tmpdate = "Все платежи " + tmpdate;
                ListReport.setTitle(tmpdate);
            }
            if (TypeReport.equals("R2")) {
                tmpdate = "Период " + tmpdate;
                ListReport.setTitle(tmpdate);
            }
            if (TypeReport.equals("R4")) {
                tmpdate = "Платежи " + tmpdate;
                ListReport.setTitle(tmpdate);
            }
        }
        return ListReport;
    }

    /**
     * Returns an initiliazed instance of ListReportInfo component.
     *
     * @return the initialized component instance
     */
    public List getListReportInfo() {
        if (ListReportInfo == null) {
            ListReportInfo = new List("", Choice.IMPLICIT);
        }
        return ListReportInfo;
    }

    /**
     * Performs an action assigned to the selected list element in the ListReport component.
     */
    public void ListReportAction() {

        String __selectedString = getListReport().getString(getListReport().getSelectedIndex());
        // Drilldown depends on the report type. From day totals (R0), a row with field 0 longer
        // than 2 asks for an 'R4' list of that row within the header's day. From R1 or R4, a row
        // whose field 0 exceeds 10 characters asks for that payment's status by stamp. From the
        // 10-day list (R2), a row asks for an R0 report with field 0, minus its first character,
        // as <n>.
        if (TypeReport.equals("R0")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            RasdelString(tmp);
            if (arraystring[0].length() > 2) {
                komanda = 22;
                FormTextBox = null;
                Zapros = "";
                Zapros = Zapros + "R4<n>" + ListReportInfo.getTitle() + "</n>";
                Zapros = Zapros + "<t>" + arraystring[0] + "</t>" + "$k$";
                t = new Thread(this);
                t.start();
            }
        } else if (TypeReport.equals("R1")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            RasdelString(tmp);
            if (arraystring[0].length() > 10) {
                komanda = 21;
                FormTextBox = null;
                Zapros = "";
                Zapros = Zapros + "s<t>" + arraystring[0].substring(1) + "</t>" + "$k$";
                t = new Thread(this);
                t.start();
            }
        } else if (TypeReport.equals("R2")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            RasdelString(tmp);
            if (arraystring[0].length() > 2) {
                komanda = 22;
                // 24 lets Back from the day report return to the 10-day list.
                komandareport = 24;
                FormTextBox = null;
                Zapros = "";
                Zapros = Zapros + "R0<n>" + arraystring[0].substring(1) + "</n>" + "$k$";
                t = new Thread(this);
                t.start();
            }
        } else if (TypeReport.equals("R4")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            RasdelString(tmp);
            if (arraystring[0].length() > 10) {
                komanda = 21;
                FormTextBox = null;
                Zapros = "";
                Zapros = Zapros + "s<t>" + arraystring[0].substring(1) + "</t>" + "$k$";
                t = new Thread(this);
                t.start();
            }
        }

    }

    /**
     * Returns an initiliazed instance of PartnerReport component.
     *
     * @return the initialized component instance
     */
    public Form getPartnerReport() {
        if (PartnerReport == null) {
            PartnerReport = new Form("Партнеры", new Item[] { getDateField1(), getChoosePartner() });
            PartnerReport.addCommand(getBackCommand());
            PartnerReport.addCommand(getUpdateCommand());
            PartnerReport.addCommand(getOkCommand());
            PartnerReport.setCommandListener(this);
        }
        return PartnerReport;
    }

    /**
     * Returns an initiliazed instance of dateField1 component.
     *
     * @return the initialized component instance
     */
    public DateField getDateField1() {
        if (dateField1 == null) {
            dateField1 = new DateField("Дата отчета", DateField.DATE);
            dateField1.setDate(new Date(System.currentTimeMillis()));
        }
        return dateField1;
    }

    /**
     * Returns an initiliazed instance of ChoosePartner component.
     *
     * @return the initialized component instance
     */
    public ChoiceGroup getChoosePartner() {
        if (ChoosePartner == null) {
            // Filled only by a 'Z0' reply, each entry as field 0, two spaces, then field 1; the OK
            // handler splits on those spaces.
            ChoosePartner = new ChoiceGroup("Логин       Остаток", ChoiceGroup.EXCLUSIVE);
            ChoosePartner.setFitPolicy(Choice.TEXT_WRAP_ON);
            ChoosePartner.setSelectedFlags(new boolean[0]);
        }
        return ChoosePartner;
    }

    /**
     * Returns an initiliazed instance of ZakrTel component.
     *
     * @return the initialized component instance
     */
    public Form getZakrTel() {
        if (ZakrTel == null) {
            ZakrTel = new Form("Закрепление за номером", new Item[] { getTelnumber(), getStringItem2() });
            ZakrTel.addCommand(getBackCommand());
            ZakrTel.addCommand(getCommandaSave());
            ZakrTel.setCommandListener(this);
        }
        return ZakrTel;
    }

    /**
     * Returns an initiliazed instance of telnumber component.
     *
     * @return the initialized component instance
     */
    public TextField getTelnumber() {
        if (telnumber == null) {
            telnumber = new TextField("Номер телефона", null, 22, TextField.PHONENUMBER);
            telnumber.setPreferredSize(-1, 4);
        }
        return telnumber;
    }

    /**
     * Returns an initiliazed instance of stringItem2 component.
     *
     * @return the initialized component instance
     */
    public StringItem getStringItem2() {
        if (stringItem2 == null) {
            stringItem2 =
                new StringItem("", "Введите номер телефона\n" + "для активации услуг SMS");
        }
        return stringItem2;
    }

    /**
     * Returns an initiliazed instance of About component.
     *
     * @return the initialized component instance
     */
    public Form getAbout() {
        if (About == null) {
            // aboutText is reset so the new form gets its own text item; run() and MainListAction
            // change that item's text later.
            aboutText = null;
            About = new Form("Express Pay", new Item[] { getImageItem(), getAboutText() });
            About.addCommand(getBackCommand());
            About.addCommand(getOkCommand());
            About.setCommandListener(this);
        }
        return About;
    }

    /**
     * Returns an initiliazed instance of imageItem component.
     *
     * @return the initialized component instance
     */
    public ImageItem getImageItem() {
        if (imageItem == null) {
            imageItem =
                new ImageItem("", getImage29(), ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER | ImageItem.LAYOUT_NEWLINE_AFTER, "<Изображение отсутствует>");
        }
        return imageItem;
    }

    /**
     * Returns an initiliazed instance of aboutText component.
     *
     * @return the initialized component instance
     */
    public StringItem getAboutText() {
        if (aboutText == null) {
            aboutText = new StringItem("", "EXPRESS PAY Java ver T.4.0 tel:+000(00)5550101 tel:+000(00)5550102  www.paydesk.example wap.paydesk.example ");
            aboutText.setLayout(Item.LAYOUT_DEFAULT);
            // The constructor text is replaced at once by text carrying ver_program.
            aboutText.setText("EXPRESS PAY Java ver " + ver_program + "\ntel:+000(00)5550101\ntel:+000(0000)55503,55504\nwww.paydesk.example\nwap.paydesk.example\n");

        }
        return aboutText;
    }

    /**
     * Returns an initiliazed instance of image29 component.
     *
     * @return the initialized component instance
     */
    public Image getImage29() {
        if (image29 == null) {
            try {
                image29 = Image.createImage("/epp.PNG");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image29;
    }

    /**
     * Returns an initiliazed instance of AnulForm component.
     *
     * @return the initialized component instance
     */
    public Form getAnulForm() {
        if (AnulForm == null) {
            AnulForm =
                new Form("Аннулирование платежа", new Item[] { getNewNumber(), getAnulirHelp() });
            AnulForm.addCommand(getBackCommand());
            AnulForm.addCommand(getAnulirovaniyCommand());
            AnulForm.setCommandListener(this);
        }
        return AnulForm;
    }

    /**
     * Returns an initiliazed instance of NewNumber component.
     *
     * @return the initialized component instance
     */
    public TextField getNewNumber() {
        if (NewNumber == null) {
            NewNumber = new TextField("Новый номер", null, 25, TextField.SENSITIVE | TextField.PHONENUMBER);
        }
        return NewNumber;
    }

    /**
     * Returns an initiliazed instance of AnulirHelp component.
     *
     * @return the initialized component instance
     */
    public ImageItem getAnulirHelp() {
        if (AnulirHelp == null) {
            AnulirHelp =
                new ImageItem("imageItem2", getImage24(), ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, "<Изображение отсутствует>");
        }
        return AnulirHelp;
    }

    /**
     * Returns an initiliazed instance of NomeraList component.
     *
     * @return the initialized component instance
     */
    public List getNomeraList() {
        if (NomeraList == null) {
            NomeraList = new List("Выберите код", Choice.IMPLICIT);
            NomeraList.addCommand(getBackCommand());
            NomeraList.setCommandListener(this);
            NomeraList.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            NomeraList.setSelectedFlags(new boolean[0]);
        }
        return NomeraList;
    }

    /**
     * Performs an action assigned to the selected list element in the NomeraList component.
     */
    public void NomeraListAction() {
        // Puts the picked code into the account field, replacing what was typed.
        String __selectedString = getNomeraList().getString(getNomeraList().getSelectedIndex());
        beginPhone = 0;
        // setString does not trigger itemStateChanged, so setting the code does not reopen this
        // list.
        Phone.setString(__selectedString);
        beginPhone = 1;
        anulstatus = 1;
        switchDisplayable(null, getPayMenuTable());
    }

    /**
     * Returns an initiliazed instance of NomeraList1 component.
     *
     * @return the initialized component instance
     */
    public List getNomeraList1() {
        if (NomeraList1 == null) {
            NomeraList1 = new List("Выберите код", Choice.IMPLICIT);
            NomeraList1.addCommand(getBackCommand());
            NomeraList1.setCommandListener(this);
        }
        return NomeraList1;
    }

    /**
     * Performs an action assigned to the selected list element in the NomeraList1 component.
     */
    public void NomeraList1Action() {
        String __selectedString = getNomeraList1().getString(getNomeraList1().getSelectedIndex());

        Phone1.setString(__selectedString);

        anulstatus = 1;
        switchDisplayable(null, getPayMenuTable());
    }

    /**
     * Returns an initiliazed instance of cancelCommand component.
     *
     * @return the initialized component instance
     */
    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand =
                new Command("Удалить все сообщения", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    /**
     * Returns an initiliazed instance of textBoxN component.
     *
     * @return the initialized component instance
     */
    public StringItem getTextBoxN() {
        if (textBoxN == null) {
            textBoxN = new StringItem("", null);
        }
        return textBoxN;
    }

    /**
     * Returns an initiliazed instance of FormTextBox component.
     *
     * @return the initialized component instance
     */
    public Form getFormTextBox() {
        if (FormTextBox == null) {
            // textBoxN is reset so the rebuilt form gets its own text item.
            textBoxN = null;
            FormTextBox = new Form("Сообщение", new Item[] { getTextBoxN() });
            FormTextBox.addCommand(getBackCommand());
            // All optional commands are added and then removed, leaving a new form with only Back;
            // PreparePay then adds what the shown status allows.
            FormTextBox.addCommand(getPayCommand());
            FormTextBox.addCommand(getDelCommand());
            FormTextBox.addCommand(getUpdateCommand());
            FormTextBox.addCommand(getOtlojitCommand());
            FormTextBox.addCommand(getAnulirovaniyCommand());
            FormTextBox.setCommandListener(this);
            FormTextBox.removeCommand(getPayCommand());
            FormTextBox.removeCommand(getDelCommand());
            FormTextBox.removeCommand(getUpdateCommand());
            FormTextBox.removeCommand(getOtlojitCommand());
            FormTextBox.removeCommand(getAnulirovaniyCommand());
        }
        return FormTextBox;
    }

    /**
     * Returns an initiliazed instance of screenCommand component.
     *
     * @return the initialized component instance
     */
    public Command getScreenCommand() {
        if (screenCommand == null) {
            screenCommand = new Command("Экран", Command.SCREEN, 0);
        }
        return screenCommand;
    }

    public Image getImage13() {
        if (image13 == null) {
            try {
                image13 = Image.createImage("/zm.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image13;
    }

    /**
     * Returns a display instance.
     *
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // notifyDestroyed tells the platform the MIDlet has ended and does not lead to a
        // destroyApp call, so destroyApp is called by hand first.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // startMIDlet sets midletPaused, and the line after this if clears it, so only a start
        // that follows pauseApp takes the resume branch.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        midletPaused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
    }

    public void createPayForm(int menuitem) {
    }

    /**
     * Returns every non-empty record of the store in id order, each followed by '^', or "" for an
     * empty store. Opening with create set to true makes a missing store empty instead of failing.
     * The buffer starts at 100 bytes and is replaced by one twice the record size when a record is
     * larger. A RecordStoreException while opening or reading is caught here and ends the read
     * with the text gathered so far.
     */
    public static String ReadFile(String fileName) throws RecordStoreException {
        byte data[] = new byte[100];
        String txt = "";

        try {
            RecordStore rs = RecordStore.openRecordStore(fileName, true);
            int lastID = rs.getNextRecordID();
            // Record ids start at 1, and getNextRecordID is one past the highest id used; ids of
            // deleted records throw InvalidRecordIDException and are skipped.
            for (int i = 1; i < lastID; i++) {
                try {
                    int size = rs.getRecordSize(i);
                    if (size != 0) {
                        if (size > data.length) {
                            data = new byte[size * 2];
                        }
                        rs.getRecord(i, data, 0);
                        // Bytes are decoded with the platform default encoding, the same one that
                        // WriteFile's getBytes uses.
                        String charLine = new String(data, 0, size);
                        txt = txt + charLine + "^";
                    }
                } catch (InvalidRecordIDException e) {
                    continue;
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        return txt;
    }

    //Формирование массива строк arraystring[]  разделитель / возвращает количесво строк в массиве
    public static int RasdelString(String txt) {
        // Splits txt at each '/' into a fresh 30-entry arraystring filled with "" and returns the
        // number of fields taken. Text after the last '/' is dropped, so records end with '/':
        // "a/b/c/" gives 3 fields, "a/b/c" gives 2. At most 30 fields are kept.
        int kol = 0;
        int pos;
        arraystring = new String[30];
        for (pos = 0; pos < 30; pos++) {
            arraystring[pos] = "";
        }

        do {
            pos = txt.indexOf("/");
            if (pos > -1) {
                arraystring[kol] = txt.substring(0, pos);
                txt = txt.substring(pos + 1);
                kol++;
            }

        } while ((pos > -1) && (kol < arraystring.length));
        return kol;
    }
//Перезапись БД

    public static boolean WriteFile(String fileName, String txt) throws RecordStoreException {
        // Replaces the whole store. It is deleted (a failure such as a missing store is ignored),
        // reopened empty and given one record per '^'-terminated segment. Text after the last '^'
        // is dropped, so "a^b^c" stores "a" and "b", and "" leaves an empty store. Returns true
        // when all records were written; on a RecordStoreException it closes the store and returns
        // false.
        RecordStore rs = null;
        boolean flag = true;

        try {//Удаляем БД
            RecordStore.deleteRecordStore(fileName);
        } catch (Exception e) {
            flag = false;
        }
        //Создаем базу заново
        try {
            rs = RecordStore.openRecordStore(fileName, true);
            int pos;

            do {
                pos = txt.indexOf("^");
                if (pos > -1) {
                    String tmp = txt.substring(0, pos);
                    byte[] ByteData = tmp.getBytes();
                    rs.addRecord(ByteData, 0, ByteData.length);
                    txt = txt.substring(pos + 1);
                }

            } while (pos > -1);

            rs.closeRecordStore();

            flag = true;
        } catch (RecordStoreException e) {
            flag = false;
            try {
                if (rs != null) rs.closeRecordStore();
            } catch (RecordStoreException c) {
            }
        }

        return flag;
    }

//Запись списка в файл
    public void SaveListFile(String fileName, List list, int firstindex) {
        // Joins entries from firstindex onwards with '^' and rewrites the store. The loop stops
        // before index 15, so from index 1 at most 14 entries are kept. With firstindex at or
        // beyond the list size, the store is rewritten empty. Write failures are ignored.
        int i = firstindex;
        String tmp = "";

        if (i < list.size()) do {
                tmp = tmp + list.getString(i) + "^";
                i++;
            } while ((i < list.size()) && (i < 15));

        try {
            WriteFile(fileName, tmp);

        } catch (RecordStoreException ex) {
        }
    }
    
//чтение логина и пароля, настроечки
    public String Get_Login_Password() {
        // Reads the amount format, server address and saved credentials into fields. It returns
        // "login_password^" when credentials were saved.
        String tmp = "";
        IpPort = "";
        TypeSumEnter = "0";
        try {
            TypeSumEnter = ReadFile("typesum");
        } catch (RecordStoreException ex) {
            TypeSumEnter = "0";
        }
        int pos = TypeSumEnter.indexOf("^");
        // pos>0 means a stored value; the trailing '^' that ReadFile adds is cut, so "1^" becomes
        // "1".
        if (pos>0)
            TypeSumEnter=TypeSumEnter.substring(0, TypeSumEnter.length()- 1);
        if (TypeSumEnter.length()<1) TypeSumEnter = "0";
        try {
            tmp = ReadFile("ipprt");
        } catch (RecordStoreException ex) {
            tmp = "";
        }
        pos = tmp.indexOf("^");
        if (pos > 0) {
            IpPort = tmp.substring(0, tmp.length() - 1);
        } else {
            // Without a stored address, a built-in default is used.
            IpPort = "203.0.113.10:5021";
        }

        login = "";
        password = "";
        savestatus = "";
        try {
            tmp = ReadFile("auth");
        } catch (RecordStoreException ex) {
            tmp = "";
        }
        pos = tmp.indexOf("_");
        // The first '_' splits login from password, and the last character ('^') is dropped:
        // "12345_pw^" gives login "12345" and password "pw". A password may contain '_'; a login
        // may not.
        if (pos > 0) {
            login = tmp.substring(0, pos);
            password = tmp.substring(pos + 1, tmp.length() - 1);
            tmp = login + "_" + password + "^";
            savestatus = "1";
        }
        // Without a '_', the raw store text is returned as it is.
        return tmp;
    }
    
    /**
     * Fills OperatorsList with names and OPERATORS with raw records of group tx, both in catalogue
     * order so their indexes match.
     */
    public void ExistsOperators(String tx) {
        String txt = "";
        try {
            txt = ReadFile("prv" + login);
        } catch (RecordStoreException ex) { txt = ""; }
        // An empty store is seeded with the default catalogue.
        if (txt.equals("")) {
            txt = alloperator;
            try {
                WriteFile("prv" + login,txt);
            } catch (RecordStoreException ex) {}
        }
        getOperatorsList().deleteAll();
        getOPERATORS().deleteAll();
        int pos = txt.indexOf("^");
        // The text before the first '^' is the version, kept in ver_oper.
        if (pos > 0) {
            ver_oper = txt.substring(0,pos);
            txt = txt.substring(pos+1);
        }
        int koloper = -1;
        do {
            pos = txt.indexOf("^");
            if (pos > -1) {
                // Records are matched by their first character, the group digit; each raw record
                // keeps its trailing '^'.
                if (txt.startsWith(tx)) {
                    koloper++;
                    getOPERATORS().append(txt.substring(0,pos + 1),null);
                    // The list shows field 0 without the group digit: the text from index 1 up to
                    // the first '/'.
                    OperatorsList.append(
                            txt.substring(1,txt.indexOf("/")),
                            null);
                }
                txt = txt.substring(pos + 1);
            }
        } while (pos > -1);
        // Selecting the first row lets MainListAction's shortcut use it at once.
        if (koloper > -1) OperatorsList.setSelectedIndex(0,true);  
    }
    
    public void OperatorVer() {
        String txt = "";
        try {
            txt = ReadFile("prv" + login);
        } catch (RecordStoreException ex) {}
        if (txt.equals("")) {
            txt = alloperator;
            try {
                WriteFile("prv" + login,txt);
            } catch (RecordStoreException ex) {}
        }
        // Only the version is read; the lists are left alone.
        int pos = txt.indexOf("^");
        if (pos > 0) {
            ver_oper = txt.substring(0,pos);            
        }        
    }    
    
    /**
     * Looks for the catalogue record whose field 1 equals tx and returns true with arraystring
     * holding it. With no match, arraystring holds the last record parsed. It also refreshes
     * ver_oper and seeds an empty store.
     */
    public boolean PosOperator(String tx) {
        String txt = "";
          try {
            txt = ReadFile("prv" + login);
          } catch (RecordStoreException ex) { txt = ""; }
          if (txt.equals("")) {
              txt = alloperator;
              try {
                WriteFile("prv" + login,txt);
              } catch (RecordStoreException ex) {}
          }
        int pos = txt.indexOf("^");
        if (pos > 0) {
            ver_oper = txt.substring(0,pos);
            txt = txt.substring(pos+1);
        }
        do {
            pos = txt.indexOf("^");
            if (pos > -1) {
                RasdelString(txt.substring(0,pos+1));  
                txt = txt.substring(pos+1);
                if (arraystring[1].equals(tx)) return true;             
            }
        } while (pos > -1);
        return false;
    }
    
    /**
     * Sends Zapros to the server and applies the reply. It runs on its own thread, started after
     * an action has set Zapros and komanda.
     */
    public void run() {
        is = null;
        os = null;
        conect = true;
        String name = "";
        String tmpN = "";
        // The About screen serves as the progress display: OK is removed so its browser-and-exit
        // action cannot be chosen, and the title shows the address.
        getAboutText().setText("ЖДИТЕ Соединение...");
        getAbout().removeCommand(okCommand);
        getAbout().setTitle(IpPort);  
        switchDisplayable(null, getAbout());
        socket = null;        
        try {
            name = "socket://"+IpPort;
            socket = (StreamConnection)Connector.open(name,Connector.READ_WRITE);
        } catch (Exception ex) {
            // On failure the address advances to the next preset in choiceIP (1 to 2, 2 to 3, 3 to
            // 1) for one more try.
            conect = false;
            try {
                if (IpPort.equals(choiceIP.getString(1))) {
                    IpPort = choiceIP.getString(2);
                } else if (IpPort.equals(choiceIP.getString(2))) {
                    IpPort = choiceIP.getString(3);            
                } else if (IpPort.equals(choiceIP.getString(3))) {
                    IpPort = choiceIP.getString(1);
                }
                getTicker1().setString(IpPort);
                name = "socket://"+IpPort;
                socket = (StreamConnection)Connector.open(name,Connector.READ_WRITE);
            } catch (Exception eh) {
                if (komanda == 1) {
                    switchDisplayable(getAlert(),getMainList());
                } else {
                    switchDisplayable(getAlert(),getMainList());
                }
                alert.setTimeout(Alert.FOREVER);
                alert.setTitle("Error IP adres");
                alert.setString("Error=" + eh.toString() + "\nCheck IP " + IpPort);
                // Returning here leaves conect false, so About's OK works again.
                return;
            }
        }
        try {
            String reply = "";
            String request = "";
            // The hash covers login, password and at most the first 10 characters of Zapros.
            // "bT.6_000$k$" (11 characters) is hashed as login+password+"bT.6_000$k".
            if (Zapros.length() >10) {
                request = login + password + Zapros.substring(0, 10);
            } else {
                request = login + password + Zapros;
            }
            // Wire format: 'E', the login, '_', the MD5 hex of that text, '^', then the whole
            // Zapros.
            request = "E" + login + "_" + MD5code(request) + "^" + Zapros;
            os = socket.openOutputStream();
            os.write(request.getBytes());  
            os.flush();            
            is = socket.openInputStream();            
            // the first 4 bytes of the reply hold its total length
            int MAX_LENGTH = 4, total = 0,count=0,pos=0,poss=0,i=0;
            byte typeview = 0;
            // Replies longer than the 9999-byte buffer are cut to it.
            byte[] buf = new byte[9999];
            String maxlens ="";
            // The loop reads until MAX_LENGTH bytes: first 4, then the length from the header,
            // which counts the header too. A header of "0012" stops after 12 bytes and leaves 8
            // bytes of reply. A non-numeric header gives 10000, capped to the buffer size. Each
            // read adds ".." to the progress text.
            while (total < MAX_LENGTH) {
                count = is.read(buf, total, MAX_LENGTH - total);
                if ( count < 0 ) {
                    break;
                } else {
                    getAboutText().setText(getAboutText().getText()+"..");
                }
                total += count;
                if (total >= 4 && MAX_LENGTH == 4) {
                    maxlens = new String(buf,0,4);                        
                    try {
                        MAX_LENGTH = Integer.parseInt(maxlens);                      
                   } catch(NumberFormatException ed) {
                       MAX_LENGTH = 10000;                      
                   }
                    if (MAX_LENGTH > buf.length) {
                        MAX_LENGTH = buf.length;
                    }
                }
            } 
            os.close();
            is.close();
            socket.close();
            // Fewer than 4 bytes means there is no header; EOFException leads to the I/O error
            // alert below.
            if (total < 4) throw new EOFException();
            // Bytes are decoded with the platform default encoding.
            reply = new String(buf,4,total-4);    
            pos = 0;
            poss = 0;
            i = 0;
            String tmp1 = "";
            String tmp = "";
            String tmpView = "";
             // Reset so a text reply gets a fresh message form; typeview records which screen to
             // show at the end.
             FormTextBox = null;
             typeview = 0;
          do {
            // Segments end in "$k$". The loop stops when none is left or when one starts at
            // position 0, which is an empty segment.
            poss = reply.indexOf("$k$");
            if (poss > 0) {
                getAboutText().setText("Загрузка...");
                tmpN = reply.substring(0,poss);
                reply = reply.substring(poss + 3);
                i++;
                // The first character picks the handler; report and partner codes use the first
                // two.
                if (tmpN.substring(0,1).equals("b")) {//Баланс
                    tmpView += "БАЛАНС:" + tmpN.substring(1) + "\n";                       
                    // Relabels main menu row 2 with the balance.
                    MainList.set(2,"БАЛАНС " + tmpN.substring(1),getImage2());
                } else if (tmpN.substring(0,1).equals("p")) { //Платежи
                       try {
                         // A false result from WriteFile is turned into the failure message too.
                         if (!WriteFile(login + "pay",tmpN.substring(1))) throw new RecordStoreException();
                         tmpView += "Успешно загружены!\n";
                       } catch (RecordStoreException ex) {
                            tmpView += " Ошибка загрузки платежей\nповторите позже!";
                       }
                        // Each alert handler nulls and rebuilds the alert so title, image and
                        // timeout start fresh; the alert's final text is set after the loop.
                        alert = null;
                        getAlert().setImage(getImage29());
                        getAlert().setTitle("Платежи");
                        getAlert().setString("Успешно загружены!");
                        getAlert().setType(AlertType.INFO);
                        getAlert().setTimeout(1500); 
                        // 99 makes the end of run() show the alert with all collected text.
                        typeview = 99;
                        ListPay = null;                                       
                } else if (tmpN.substring(0,1).equals("i")) {//Информационные сообщения о платежах 
                    tmpN = tmpN.substring(1);  
                    i = getListPay().getSelectedIndex(); 
                    do {
                        pos = tmpN.indexOf("^");
                        if (pos > -1) {       
                            tmp = tmpN.substring(0,pos);
                            tmpN = tmpN.substring(pos+1);
                            // Each '^'-terminated record is loaded into arraystring, and its text
                            // is added through PreparePay, which also adds commands to the form
                            // that will show it.
                            count = RasdelString(tmp);
                            tmpView += PreparePay()+"\n";
                            // Under komanda 12 the stored list is updated. A known stamp gets only
                            // its status digit replaced by the reply's first character, keeping
                            // the other stored fields; an unknown one is inserted at the top.
                            if (komanda == 12) {
                               i = PosString(getListPayInfo(),arraystring[0].substring(1),1);
                               if (i > 0) {
                                   tmp1 = getListPayInfo().getString(i);
                                   tmp1 = tmp.substring(0,1)+tmp1.substring(1);
                                   getListPayInfo().set(i,tmp1,null);
                               } else
                                   getListPayInfo().insert(1,tmp,null);
                                   // Unbraced else: only the insert belongs to it, while the save
                                   // and the rebuild run in both cases.
                                   SaveListFile(login + "pay",getListPayInfo(),1);
                                        ListPay = null;
                            }
                        }
                    } while (pos > -1);
                } else if (tmpN.substring(0,1).equals("a")) {//Alert Важное сообщение    
                    typeview = 1;
                    alert = null;
                    getAlert().setImage(getImage24());
                    getAlert().setTitle("Внимание!!!");
                    getAlert().setString(tmpN.substring(1)); 
                    getAlert().setType(AlertType.INFO);
                    getAlert().setTimeout(Alert.FOREVER);
                    typeview = 99;
                    tmpView += " " + tmpN.substring(1)+"\n";                    
                } else if (tmpN.substring(0,1).equals("A")) {//Alert Информ сообщение    
                    typeview = 1;
                    alert = null;
                    getAlert().setImage(getImage29());
                    getAlert().setTitle("Внимание!!!");
                    getAlert().setString(tmpN.substring(1)); 
                    getAlert().setType(AlertType.INFO);
                    getAlert().setTimeout(1500);
                    typeview = 99;
                    tmpView += " " + tmpN.substring(1)+"\n";                    
                } else if (tmpN.substring(0,1).equals("m")) {//Бегущая строка
                    // "m_" appends the text to the main ticker after ": "; a plain 'm' only adds
                    // it to the reply text.
                    if (tmpN.substring(1,2).equals("_")) {
                        tmp = getMainList().getTicker().getString()+": "+tmpN.substring(2);
                        getMainList().getTicker().setString(tmp);
                        tmpView += tmpN.substring(2)+"\n";
                    } else {
                        tmpView += tmpN.substring(1)+"\n";
                    }
                } else if (tmpN.substring(0,1).equals(")")) { //Регистрация - получение сертификата         
                    // The certificate goes into the store named after the login, with a trailing
                    // '^', where the login handler reads it back.
                    certificat = tmpN.substring(1);
                    try {
                        WriteFile(login,certificat + "^");
                    } catch (RecordStoreException ex) {}                   
                        getAlert().setImage(getImage29());
                        getAlert().setTimeout(1000);
                        getAlert().setType(AlertType.INFO);
                        getAlert().setString("Успешная регистрация!");
                        getAlert().setTitle("Регистрация");
                        switchDisplayable(null, getAlert());
                        tmpView += "Успешная регистрация\n";
                } else if (tmpN.substring(0,1).equals("s")) {//Количество сообщений
                    tmpView += "\nИмеется " + tmpN.substring(1) + " новых сообщений";
                    // A new-messages count switches the Messages row icon to image26.
                    getMainList().set(3,getMainList().getString(3),getImage26());                                        
                } else if (tmpN.substring(0,1).equals("t")) { //Начало наименование сообщений
                    getListMessage().deleteAll();
                    getShtampMessage().deleteAll();
                    tmpN = tmpN.substring(1);  
                    do {
                        pos = tmpN.indexOf("^");
                        if (pos > -1) {       
                            tmp = tmpN.substring(0,pos);
                            tmpN = tmpN.substring(pos+1);
                            // Each item is a title, '/', one flag character and the stamp:
                            // "News/1X7" gives title "News", flag "1" (icon image3) and stamp
                            // "X7". Any other flag gives image25.
                            i = tmp.indexOf("/");
                          if (i > -1) {
                                if (tmp.substring(i+1,i+2).equals("1")) {
                                    getListMessage().append(tmp.substring(0,i),getImage3());
                                } else {
                                    getListMessage().append(tmp.substring(0,i),getImage25());                                    
                                } 
                                // Stamps go into the hidden list at the same index as their title
                                // rows, which ListMessageAction relies on.
                                getShtampMessage().append(tmp.substring(i+2),null);  
                            }
                        }
                    } while (pos > -1);
                } else if (tmpN.substring(0,1).equals("k")) { //Курс
                    try {
                        // The rate is stored even if it fails to parse; in that case kurs becomes
                        // 1.
                        WriteFile("Kurs",tmpN.substring(1)+"^");
                        tmpView += "\nКурс доллара " + tmpN.substring(1);
                        try {
                            kurs = Float.parseFloat(tmpN.substring(1));
                        } catch (Exception ex) {
                            kurs = 1;
                        }
                    } catch (RecordStoreException ex) {
                        kurs = 1;
                        tmpView += "\nКурс долларар не установлен";
                        }
                } else if (tmpN.substring(0,2).equals("R0")) { //Отчет
                    ReportStr = tmpN.substring(2);
                    // Day totals are also kept in ReportStrItog for going back from an 'R4' list.
                    ReportStrItog = ReportStr;
                    TypeReport = "R0";
                    ListReport = null;
                    typeview = 2;
                    tmpView = "Успешно получент отчет!";
                } else if (tmpN.substring(0,2).equals("R1")) { //Отчет
                    ReportStr = tmpN.substring(2);
                    TypeReport = "R1";
                    ListReport = null;
                    typeview = 2;
                    tmpView = "Успешно получент отчет!";                    
                } else if (tmpN.substring(0,2).equals("R2")) { //Отчет за 10 дней
                    ReportStr = tmpN.substring(2);
                    // Also kept for returning from a day report opened from this list.
                    ReportStr10day = ReportStr;
                    TypeReport = "R2";
                    ListReport = null;
                    typeview = 2;
                    tmpView = "Успешно получент отчет!";  
                } else if (tmpN.substring(0,2).equals("R4")) { //Отчет
                    ReportStr = tmpN.substring(2);
                    TypeReport = "R4";
                    ListReport = null;
                    typeview = 2;
                    tmpView = "Успешно получент отчет!";
                }  else if (tmpN.substring(0,2).equals("Z0")) { //Отчет 
                    tmpN = tmpN.substring(2); 
                    getChoosePartner().deleteAll();
                    do {
                        pos = tmpN.indexOf("^");
                        if (pos > -1) {       
                            tmp = tmpN.substring(0,pos);
                            tmpN = tmpN.substring(pos+1);
                            i = RasdelString(tmp);
                            // Rows show field 0 and field 1 separated by two spaces, which the
                            // partner OK handler splits on.
                            if (i > 0) 
                            getChoosePartner().append(arraystring[0]+"  "+arraystring[1],null);
                        }
                    } while (pos > -1);
                    typeview = 3;
                    tmpView = "Успешно получен отчет!";
                }  else if (tmpN.substring(0,2).equals("Z1")) { //Отчет
                    ReportStr = tmpN.substring(2);
                    TypeReport = "Z1";
                    ListReport = null;
                    typeview = 2;
                    tmpView = "Успешно получент отчет!";
                } else if (tmpN.substring(0,1).equals("L")) { //Обновление пароля 
                        tmpView += " Пароль успешно изменен!";
                        alert = null;
                        getAlert().setImage(getImage29());
                        getAlert().setTitle("Смена пароля");
                        getAlert().setString("Пароль успешно изменен!");
                        getAlert().setType(AlertType.INFO);
                        getAlert().setTimeout(Alert.FOREVER); 
                        tmpView += "\nУспешно загружены!";
                        typeview = 99;
                    // The new password is taken from the password form, so that form must not have
                    // changed since the request.
                    password = NewPas0.getString();
                    log_pass = login+"_"+password+"^";
                    // Saved only when the remember box is ticked and both parts are non-empty.
                    if (choiceGroup1.isSelected(0)&& login.length()>0 && password.length()>0)
                    try {
                        WriteFile("auth",log_pass);
                    } catch (RecordStoreException ex) { }
                } else if (tmpN.substring(0,1).equals("c")) { //Операторы
                   try {
                    // The new catalogue replaces the store, and OperatorVer loads its version,
                    // which lifts the "000" block on payments.
                    if (!WriteFile("prv"+login,tmpN.substring(1))) throw new RecordStoreException();
                    tmpView += "\nОператоры успешно загружены!";
                    OperatorVer();
                   } catch (RecordStoreException ex) {
                       tmpView += "\nОшибка загрузки операторов";
                   }
                } 
            }
          } while (poss > 0);          
          conect = false;
          // An empty result, for example when no segment was recognised, shows a fixed error text.
          if (tmpView.length() < 1) tmpView = "Запрос не корректен!";
          // typeview 0 shows the text form, 2 the report list and 3 the partner form. Any other
          // value (1 or 99) shows the alert with the collected text, which replaces the text the
          // handlers set.
          if (typeview == 0) {
              switchDisplayable(null, getFormTextBox());
              getTextBoxN().setText(tmpView);              
          } else if (typeview == 2) {
              switchDisplayable(null, getListReport());              
         } else if (typeview == 3) {                
              switchDisplayable(null, getPartnerReport());                
          } else {
              switchDisplayable(null, getAlert());
              alert.setString(tmpView);              
           }           
            return;
        } catch (IOException ex) {
                // Any I/O failure after connecting, including a short header, ends on the main
                // menu with an error alert.
                if (komanda == 1) {
                    switchDisplayable(getAlert(),getMainList());
                } else {
                    switchDisplayable(getAlert(),getMainList());
                }
                alert.setTimeout(Alert.FOREVER);
                alert.setTitle("Error I/O");
                alert.setString("Error  connect with server\n"+ex.toString());
        } finally{             
            // Runs on every exit from this try, including the normal return. Streams already
            // closed are closed again and nulled.
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException ioe) {}
            try {
                if (os != null) {
                    os.close();
                    os = null;
                }
            } catch (IOException ioe) {}
            try {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException ioe) {}
        }
    }

	/**
	 * Builds the display strings for the operator's commission tiers from Summ, TypKomis and
	 * Procc, and the head commission text from HeadKomis. A first limit that is positive and not
	 * "9999" means tiered rates. Otherwise a single rate applies when the limit is "9999", and any
	 * other single limit means no commission.
	 */
	public void TextKomis(){
	//кодировка текста комиссии

	float[] Sum = new float[3];
	String tdo = "до";
	String tbolee = "более";
	String tsum = "смн";
	String tdiram = "дрм";
	String tfix = "фикс";
	String tbez = "без кмс";
    
	textProcc[0]="";
	textProcc[1]="";
	textProcc[2]="";
	textHeadKomis="";
	// Commas become points, so the second-character checks below see "1,5" as "1.5".
	Procc[0] = Procc[0].replace(',', '.');
	Procc[1] = Procc[1].replace(',', '.');
	Procc[2] = Procc[2].replace(',', '.');
	try{
		Sum[0]=Float.parseFloat(Summ[0]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[0]=9999;
   	}
	try{
		Sum[1]=Float.parseFloat(Summ[1]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[1]=9999;
   	}
	try{
		Sum[2]=Float.parseFloat(Summ[2]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[2]=9999;
   	}
    // The head commission text shows HeadKomis as a percentage, or 0% when its parsed value is not
    // positive.
    if (HeadKomisFloat>0){
        textHeadKomis = "кмс.опер."+HeadKomis+"%";			
		}
	else{
        textHeadKomis = "кмс.опер.0%";
		}
//Множественные

		if (Sum[0] > 0 && !Summ[0].equals("9999")){
			textProcc[0] = tdo +" "+Summ[0]+" "+tsum+" ";
			// A fixed rate whose second character is a point is shown in the smaller unit, from
			// the third character on: "0.50" prints "фикс 50 дрм", while "12.5" (second character
			// '2') prints "фикс 12.5 смн". The two appended spaces keep substring(1,2) valid for
			// one-character rates.
			if (TypKomis[0].equals("1")&&(Procc[0]+"  ").substring(1,2).equals(".")){
				textProcc[0]+= tfix+" "+ Procc[0].substring(2,Procc[0].length())+" "+tdiram;
			}
			else if (TypKomis[0].equals("1")) {
				textProcc[0]+= tfix+" "+Procc[0]+" "+tsum;
			}
			else if (TypKomis[0].equals("0")) {
				// A percentage of "0" or "" is shown as no commission.
				if (!Procc[0].equals("0") && !Procc[0].equals("")){
					textProcc[0]+=" "+Procc[0]+"%";
				}
				else{
					textProcc[0]+=" "+tbez;
				}
			}
			else  {
				textProcc[0]+=" "+tbez;
			}
			// Procc[1] is padded in place with two spaces, so the substring(1,2) checks below stay
			// within the string even for "" or one character.
			Procc[1] = Procc[1]+"  ";
	        // A real second limit gives three tiers: up to limit 0, up to limit 1, and above limit
	        // 1.
	        if ((Sum[1] > 0) && !Summ[1].equals("9999")){
    			textProcc[1] = tdo +" "+Summ[1]+" "+tsum+" ";
			
				if (TypKomis[1].equals("1")&&Procc[1].substring(1,2).equals(".")){
					textProcc[1]+= tfix+" "+ Procc[1].substring(2,Procc[1].length())+" "+tdiram;
				}
				else if (TypKomis[1].equals("1")) {
					textProcc[1]+= tfix+" "+Procc[1]+" "+tsum;
				}
				else if (TypKomis[1].equals("0")){
					if (!Procc[1].trim().equals("0") && !Procc[1].trim().equals("")){
						textProcc[1]+= " "+Procc[1]+"%";
					}
					else{
						textProcc[1]+=" "+tbez;
					}
				}
				else{
					textProcc[1]+=" "+tbez;
				}

				// The third tier's text starts from the second limit.
				textProcc[2] = tbolee +" "+Summ[1]+" "+tsum;

				if (TypKomis[2].equals("1")&&(Procc[2]+"  ").substring(1,2).equals(".")){
					textProcc[2]+=tfix+" "+ Procc[2].substring(2,Procc[2].length())+" "+tdiram;
				}
				else if (TypKomis[2].equals("1")) {
					if (!Procc[2].equals("0") && !Procc[2].equals("")){
						textProcc[2]+=tfix+" "+Procc[2]+" "+tsum;
					}
					else{
						textProcc[2]+=" "+tbez;
					}
				}
				else if (TypKomis[2].equals("0")) {
					if (!Procc[2].equals("0") && !Procc[2].equals("")){
						textProcc[2]+=" "+Procc[2]+"%";
					}
					else{
						textProcc[2]+=" "+tbez;
					}
				}
				else   {
					textProcc[2]+=" "+tbez;
				}

			}
			else{
				// With no second limit ("9999"), the second tier covers everything above the first
				// limit, and its text has no bound. Any other unusable second limit means no
				// commission above the first limit.
				if (Summ[1].equals("9999")){
					if (TypKomis[1].equals("1")&&Procc[1].substring(1,2).equals(".")){
						textProcc[1]+=tfix+" "+ Procc[1].substring(2,Procc[1].length())+" "+tdiram;
					}
					else if (TypKomis[1].equals("1")) {
						if (!Procc[1].trim().equals("0") && !Procc[1].trim().equals("")){
							textProcc[1]+=tfix+" "+Procc[1]+" "+tsum;
						}
						else{
							textProcc[1]+=" "+tbez;
						}
					}
					else if (TypKomis[1].equals("0")) {
						if (!Procc[1].trim().equals("0") && !Procc[1].trim().equals("")){
							textProcc[1]+=" "+Procc[1]+"%";
						}
						else{
							textProcc[1]+=" "+tbez;
						}
					}
					else  {
						textProcc[1]+=" "+tbez;
					}
				}
				else{
					textProcc[1]= tbez;
				}

			}
		}
		else{
//Единичный случай
	    	if (Summ[0].equals("9999")){
			// Single-rate case: the padding keeps substring(1,2) valid, and the text has no bound
			// because the limit is "9999".
			Procc[0] = Procc[0]+"   ";
			if (TypKomis[0].equals("1")&&Procc[0].substring(1,2).equals(".")){
				textProcc[0]+= tfix+" "+ Procc[0].substring(2,Procc[0].length())+" "+tdiram;
			}
			else if (TypKomis[0].equals("1")) {
				if (!Procc[0].equals("0") && !Procc[0].equals("")){
					textProcc[0]+= tfix+" "+Procc[0]+" "+tsum;
				}
				else{
					textProcc[0]+=" "+tbez;
				}
			}
			else if (TypKomis[0].equals("0")) {
				if (!Procc[0].equals("0") && !Procc[0].equals("")){
					textProcc[0]+=" "+Procc[0]+"%";
				}
				else{
					textProcc[0]+=" "+tbez;
				}
			}
			else  {
				textProcc[0]+=" "+tbez;
			}
			}
			else {
				// Any single limit other than "9999", such as 0 or a negative value, means no
				// commission.
				textProcc[0]=tbez;
			}
		}
}


    /**
     * Builds the tagged payment body from the payment record in arraystring: the stamp (field 0
     * without its status digit), type (7), account (1), amount entered (2) and operator code (6).
     * The k tag is the MD5 hex of certificat+stamp+account. Callers add the 'o' letter and "$k$".
     */
    private String PrepareOplata(){
		String zapros="";
		{//компенсация
		String kompenst = MD5code(certificat+
					arraystring[0].substring(1)+
					arraystring[1]);
		zapros+="<t>"+arraystring[0].substring(1)+"</t>";
		zapros+="<a>"+arraystring[7]+"</a>";
		zapros+="<n>"+arraystring[1]+"</n>";
		zapros+="<s>"+arraystring[2]+"</s>";
		zapros+="<p>"+arraystring[6]+"</p>";
		zapros+="<k>"+kompenst+"</k>";
		}
		return zapros;
    }

// Функция поиска подстроки в листе
    private int PosString(List Ls, String str,int index){
        // Returns the first index whose entry, after its first index characters, starts with str,
        // or 0 when none does or the list is empty. Callers pass 1 to skip the status digit and
        // treat 0 as not found, which works because entry 0 of ListPayInfo is the placeholder.
        int j=0;
        if (Ls.size()>0)
        for (j=0; j<Ls.size(); j++){
			if(Ls.getString(j).substring(index).startsWith(str) ){
            return j;
            }
        }
        return 0;
    }
    /**
     * Hashes the platform-default bytes of text with the MD5 class and returns MD5.toHex of the
     * digest. It is used for the request hash and for the payment, annulment, certificate and
     * binding tags.
     */
    private String MD5code(String text){
        byte[] plain=text.getBytes();
        MD5 md5=new MD5(plain);
        byte [] digest=md5.doFinal();
        return MD5.toHex(digest);
    }

    /**
     * Called by the payment form on user edits. An edit to either number field checks the typed
     * text against its code list and opens the list when nothing fits. Any other edit recomputes
     * the amount, both commissions and the summary cells.
     */
    public void itemStateChanged(Item item) {
		int i,j;i=0;
	if (item==Phone){
		// Only 1 to 4 typed characters are checked; from 5 characters on, the list never opens.
		if (Phone.getString().length()<5 && Phone.getString().length()>0){
			if (getNomeraList().size()>0){
				j=Phone.getString().length();
				// i=999 отмечает найденный префикс номера
				for (i=0;i<getNomeraList().size();i++){
					 // A code no longer than the text must be its prefix; a longer code must start
					 // with the text. With codes "91" and "918", "9" and "918" both fit, while "7"
					 // fits none and opens the list.
					 if (getNomeraList().getString(i).length()<=j)
						 {
						if ( Phone.getString().substring(0,getNomeraList().getString(i).length()).equals(getNomeraList().getString(i).substring(0,getNomeraList().getString(i).length())))
						{
									i=999;
									break;}
						 }
					 else 
						if (getNomeraList().getString(i).length()>j)
							{
							 if ( Phone.getString().substring(0,j).equals(getNomeraList().getString(i).substring(0,j)))
							 {i=999;
							 break;}
							}
							
				}
				if (i!=999){
		
						switchDisplayable(null, getNomeraList());
					}
			}
		}
		return;
	}
	if (item==Phone1){
		if (Phone1.getString().length()<5 && Phone1.getString().length()>0){
			if (getNomeraList1().size()>0){
				j=Phone1.getString().length();
				for (i=0;i<getNomeraList1().size();i++){
					 if (getNomeraList1().getString(i).length()<=j)
						 {
						if ( Phone1.getString().substring(0,getNomeraList1().getString(i).length()).equals(getNomeraList1().getString(i).substring(0,getNomeraList1().getString(i).length())))
						{
									i=999;
									break;}
						 }
					 else 
						if (getNomeraList1().getString(i).length()>j)
							{
							 if ( Phone1.getString().substring(0,j).equals(getNomeraList1().getString(i).substring(0,j)))
							 {i=999;
							 break;}
							}
							
				}
				if (i!=999){
						switchDisplayable(null, getNomeraList1());
					}
			}
		}
		return;
	}
		String somon;
		if (TypeSumEnter.equals("1"))
		{
			// Split mode joins the whole and fractional fields with a point: "12" and "5" give
			// "12.5".
			somon=Money.getString()+"."+Diram.getString();
		}
		else
		{
			somon=Money.getString();
			// Single field: a comma becomes a point, and digits after the second decimal are cut
			// and written back, so "12.345" becomes "12.34".
			somon=somon.replace(',', '.');i=0;
			i=somon.indexOf(".");
			if (i>0){
				if (somon.length()-i>3) {
					somon=somon.substring(0,i+3);
					Money.setString(somon);
				}
			}
		}
		
		// Empty or unparsable text counts as 0.
		try{
			SummaOper=Float.parseFloat(somon);
			}catch(NumberFormatException nfe) {
			SummaOper=0;}
			
		 // SummaOplat keeps the entered amount; raschetkomis then reduces SummaOper by both
		 // commissions.
		 SummaOplat=SummaOper;
		 raschetkomis();
         String s1=formatstr(SummaOper)+"смн";
         // The dollar figure is the credited amount divided by kurs: 97.02 at 4.5 shows 21.56$.
         String s2=formatstr(SummaOper/kurs)+"$";
		 // Cells (0,1) and (1,1) get the credited amount in both currencies; (0,2) and (1,2) get
		 // the tier and head commissions.
		 tbl.setText(0,1, s1);
		 tbl.setText(1,1, s2);
		 tbl.setText(0,2 ,"Кмс:"+formatstr(SummaKomis));
		 tbl.setText(1,2,"Опр.кмс:"+formatstr(SummaHeadKomis));
    }
	
	
	 /**
	  * Formats to exactly two decimals by cutting, not rounding: 12.5 becomes "12.500" and then
	  * "12.50", 3.0 gives "3.00", and 2.987 gives "2.98".
	  */
	 public   String formatstr(float ss) {
        String tt= String.valueOf(ss);
        int pos=tt.indexOf(".");
		if (pos>-1)
		{
			tt=tt+"00";
		}
		else{
			tt=tt+".00";
		}
        tt= tt.substring(0,tt.indexOf(".")+3);
        return tt;
    }

//рассчет комиссий
	public void raschetkomis(){

		// Takes the head commission off SummaOper first, then picks a tier by the remaining amount
		// and takes its commission off too. Example: 100 with a head rate of 2 leaves 98; with
		// tier 0 up to 500 at 1%, the tier commission is 0.98 and SummaOper ends at 97.02.
		SummaKomis = 0;
		typkomis="4";
		if (HeadKomisFloat>0){
			SummaHeadKomis=(SummaOper*HeadKomisFloat)/100;
			SummaOper-=SummaHeadKomis;
		}
		// A tier applies only if its text is longer than 3 characters, so tiers that TextKomis
		// left empty are skipped. The bounds are KSumm[0] and KSumm[1], which are 9999 when
		// unparsable.
		if (SummaOper>0 && SummaOper<=KSumm[0] && textProcc[0].length()>3){
			typkomis=TypKomis[0];komisFloat=KProcc[0];
		}
		else  if (SummaOper>KSumm[0] && SummaOper<=KSumm[1] && textProcc[1].length()>3){
			typkomis=TypKomis[1];komisFloat=KProcc[1];
		}
		else if (SummaOper>KSumm[1] && textProcc[2].length()>3){
			typkomis=TypKomis[2];komisFloat=KProcc[2];
		}
		SummaKomis=0;
		// Type "0" is a percentage of the amount left after the head commission and "1" is a fixed
		// amount; "4" (no tier) or any other type gives 0.
		if (typkomis.equals("0")){
			SummaKomis=(SummaOper*komisFloat)/100;
		}
		else     if (typkomis.equals("1")){
			SummaKomis=komisFloat;
		}
		// A negative rate is clamped to no commission, so SummaOper never grows here.
		if (SummaKomis<0){
			SummaKomis=0;
		}
		SummaOper-=SummaKomis;

	}
}
