package hello;

import java.io.IOException;
import java.util.Date;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {
    private boolean midletPaused = false;
    String ver_program = "T.6";
    List ListReportInfo;
    String ReportStr;
    String TypeReport;
    String login = "";
    String password = "";
    String savestatus = "";
    static String arraystring[] = new String[30];
    String IpPort = "";
    String TypeSumEnter = "0";
    String Zapros = "";
    int komanda;
    int anulstatus;
    int komandareport;
    int beginPhone = 0;
    Thread t;
    private TextField Phone;
    private TextField Phone1;
    private Command cancelCommand;
    private Command screenCommand;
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
    private Image image12;
    private Image image29;
    private Image image13;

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
                        getListReportInfo().append(tmp, null);
                    }
                }
            } while (pos > -1);
            ListReportInfo.setTitle(tmpdate);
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
        if (TypeReport.equals("R0")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            int i = RasdelString(tmp);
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
            int i = RasdelString(tmp);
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
            int i = RasdelString(tmp);
            if (arraystring[0].length() > 2) {
                komanda = 22;
                komandareport = 24;
                FormTextBox = null;
                Zapros = "";
                Zapros = Zapros + "R0<n>" + arraystring[0].substring(1) + "</n>" + "$k$";
                t = new Thread(this);
                t.start();
            }
        } else if (TypeReport.equals("R4")) {
            String tmp = getListReportInfo().getString(getListReport().getSelectedIndex());
            int i = RasdelString(tmp);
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
                new ImageItem("", getImage29(), 563, "<Изображение отсутствует>");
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
            aboutText.setLayout(0);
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
                new ImageItem("imageItem2", getImage24(), 51, "<Изображение отсутствует>");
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
        String __selectedString = getNomeraList().getString(getNomeraList().getSelectedIndex());
        beginPhone = 0;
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
            textBoxN = null;
            FormTextBox = new Form("Сообщение", new Item[] { getTextBoxN() });
            FormTextBox.addCommand(getBackCommand());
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
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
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

    public static String ReadFile(String fileName) throws RecordStoreException {
        String DBNAME = fileName;
        byte data[] = new byte[100];
        String txt = "";

        try {
            RecordStore rs = RecordStore.openRecordStore(DBNAME, true);
            int lastID = rs.getNextRecordID();
            for (int i = 1; i < lastID; i++) {
                try {
                    int size = rs.getRecordSize(i);
                    if (size != 0) {
                        if (size > data.length) {
                            data = new byte[size * 2];
                        }
                        rs.getRecord(i, data, 0);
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
        String DBNAME = fileName;
        RecordStore rs = null;
        boolean flag = true;

        try {//Удаляем БД
            RecordStore.deleteRecordStore(DBNAME);
        } catch (Exception e) {
            flag = false;
        }
        //Создаем базу заново
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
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
        }

        return flag;
    }

//Запись списка в файл
    public void SaveListFile(String fileName, List list, int firstindex) {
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
        String tmp = "";
        IpPort = "";
        TypeSumEnter = "0";
        try {
            TypeSumEnter = ReadFile("typesum");
        } catch (RecordStoreException ex) {
            TypeSumEnter = "0";
        }
        int pos = TypeSumEnter.indexOf("^");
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
        if (pos > 0) {
            login = tmp.substring(0, pos);
            password = tmp.substring(pos + 1, tmp.length() - 1);
            tmp = login + "_" + password + "^";
            savestatus = "1";
        }
        return tmp;
    }

}
