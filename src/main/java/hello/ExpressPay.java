package hello;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {
    /**
     * Operator records are split on '^'. Each record begins with a single digit, then
     * '/'-separated fields, and every field ends with '/'. Fields can be empty (as in "//"), so
     * the splitter must keep empty fields or later positions shift. The first record carries more
     * fields than the rest, and the final '^' closes the last record.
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
 
    static float kurs;
    private boolean conect=false;
    private boolean midletPaused = false;
 
    List OPERATORS;

    String ver_program = "T.6";  
    List shtampMessage;
    List ListPayInfo;
    List ListReportInfo;
    String ReportStr;
    String ReportStrItog;
    String ReportStrAllPay;
    String ReportStr10day;
    String TypeReport;
    String login="";
    String password="";
    String log_pass="";
    String certificat="";
    String savestatus="";
   
    /**
     * Seven input labels, index 0..6; any other index throws ArrayIndexOutOfBoundsException.
     */
    static String[] typeenter={"Номер телефона:","Лиц.счет:","Расчет/счет:","Электрон.кошелек:","Логин:","Счет:","Абон.номер:"};    
    static String[] arraystring = new String[30];
    String IpPort="";
    String TypeSumEnter="0";
    String DataPeredacha="";
    String ver_oper="";
    String Zapros="";
    int komanda;
    int komanda1;
    int anulstatus;
    int komandareport;
    int beginPhone=0;
    int beginPhone1=0;
    String selectedItem;
    private String shtamp;
    String dlina;
    
    static String textHeadKomis;
    /**
     * textProcc, Summ, TypKomis, Procc, KSumm and KProcc are parallel arrays of three slots each,
     * so an index must stay in 0..2. Being static, they are shared across instances and last as
     * long as the VM does.
     */
    static String[] textProcc=new String[3];
    static String[] Summ=new String[3];
    static String[] TypKomis=new String[3];
    static String[] Procc=new String[3];
    static float[] KSumm=new float[3];
    static float[] KProcc=new float[3];
    static String HeadKomis="";
    /**
     * Commission and payment totals start at zero and are static, so they keep their values
     * between screens until something resets them.
     */
    static float SummaKomis=(float)0;
    static float SummaHeadKomis=(float)0;

    static float komisFloat=(float)0;
    static float HeadKomisFloat=(float)0;
    static float SummaOplat=(float)0;
    static float SummaOper=(float)0;
    static String typkomis="";
    
    Table tbl;
    Thread t;
    /**
     * The connection and its streams start as null and stay null until a connection is opened.
     */
    StreamConnection socket=null;
    InputStream is=null;
    OutputStream os=null;

    private TextField Phone;
    private TextField Phone1;
    private TextField Money;
    private TextField Diram;
    private String Articul;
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
    
    public void startMIDlet() {
        // The stored credentials are read into log_pass before the login form is requested, so
        // they are already set when that form is built.
        log_pass=Get_Login_Password();             
        // Show the login screen
            switchDisplayable(null, getLoginForm());
        // This is the only place the flag is set to true, and it happens after the first screen is
        // requested.
        midletPaused = true;
    }

    public void resumeMIDlet() {}

    /**
     * With an alert, the alert shows first and nextDisplayable takes its place once the alert is
     * dismissed. MIDP throws IllegalArgumentException if nextDisplayable is itself an Alert.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        // Without an alert, a null nextDisplayable is passed straight to setCurrent, which need
        // not change the screen.
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
}
