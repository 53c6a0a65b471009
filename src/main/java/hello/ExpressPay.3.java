package hello;

import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Main MIDlet. Screens are built lazily by getters, and network requests run on a background
 * thread that reads the request from Zapros and the mode from komanda.
 */
public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {

  
    String ver_program="T.6"; // Версия клиента
    List shtampMessage;// Штампы сообщений для запроса
    String login="";//логин
    String password="";// пароль
    String certificat="";// сертификат
    String savestatus="";// информация о сохранения пароля
    String IpPort="";// ip адрес
    String TypeSumEnter="0";// тип ввода суммы
    String ver_oper=""; // версия операторов
    /**
     * Every request built in this class ends with "$k$".
     */
    String Zapros="";// Переменная строк запроса
    int komanda;// команда
    int komanda1;   // команда2
    Thread t;// поток
    private Command CommandaSave;
    private Command okCommand2;
    private Command exitCommand2;
    private Command UpdateCommand;
    private Command okCommand;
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
    private Form LoginForm;
    private ChoiceGroup choiceGroup1;
    private TextField Login_text;
    private TextField Passwod_text;
    private Form RepordDay;
    private ChoiceGroup ReportChoose;
    private DateField dateField;
    private List ListMessage;
    private Form FormTextBox;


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
            // applies at lines 170, 244, 267 and 556.
            MainList.setSelectedFlags(new boolean[] { false, false, false, false, false, false, false });
            // Title uses login at the time the list is first built.
            MainList.setTitle("Логин "+login);
        }
        return MainList;
    }

    /**
     * Performs an action assigned to the selected list element in the MainList component.
     */
    public void MainListAction() {
        // Cases follow the order of the appends in getMainList. Reordering that list changes which
        // action each entry starts.
        switch (getMainList().getSelectedIndex()) {
            case 0:{
              // Express payment loads category "1", preselects its first operator and calls
              // OperatorsListAction directly, skipping GrupPayList. komanda1=1 here and komanda1=2
              // in case 1 keep the two payment paths apart.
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
              // Drops the cached form before the balance request starts.
              FormTextBox=null;
              // Request string for balance. With ver_program "T.6" and an empty ver_oper it is
              // "bT.6_$k$".
              Zapros="b"+ver_program+"_"+ver_oper+"$k$";
              // Each request starts a new thread running run() of this class. The field keeps only
              // the most recent one.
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
        // Matches on the displayed text, so renaming an entry in getGrupPayList needs the same
        // change here. Category codes "1" to "7" follow the list order.
        String __selectedString = getGrupPayList().getString(getGrupPayList().getSelectedIndex());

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
            // Server address entry, at most 32 characters, starting in Latin input mode.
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
        // Dispatch is by displayed text, so labels in getSettingList and here must match exactly.
        String __selectedString = getSettingList().getString(getSettingList().getSelectedIndex());

        if (__selectedString != null) {
            if (__selectedString.equals("Установка IP")) {
                switchDisplayable(null, getFormIP());
                     // getFormIP() above builds text_ip, choiceIP and stringItem1 through their
                     // getters, so these direct field uses depend on switchDisplayable running
                     // first.
                     text_ip.setString(IpPort);
                     // Entry 0 of choiceIP is overwritten with the stored IpPort and then
                     // selected, so its "По умолчанию" label is only a placeholder until this
                     // runs.
                     choiceIP.set(0, IpPort, null);
                     stringItem1.setLabel("");
                     choiceIP.setSelectedIndex(0,true);
            } else if (__selectedString.equals("Смена пароля")) {
               switchDisplayable(null, getFormPassword());
            } else if (__selectedString.equals("Выдача сертификата")) {
              komanda=1;
              // Certificate request: "(" followed by MD5code of login concatenated with
              // certificat, then "$k$".
              Zapros="("+MD5code(login+certificat)+"$k$";
              t= new Thread(this);
              t.start();
            } else if (__selectedString.equals("Скачать настройки")) {
              komanda=1;
              // Same form as the balance request, but "000" replaces ver_oper. With ver_program
              // "T.6" this gives "bT.6_000$k$".
              Zapros="b"+ver_program+"_"+"000"+"$k$";
              t= new Thread(this);
              t.start();
            } else if (__selectedString.equals("Обновить программу")) {
              try {
                // The result of platformRequest is ignored and the MIDlet always exits afterwards.
                // If the URL cannot be handled, nothing is shown and the app keeps running.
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
              // Toggles between "0" (plain amount entry) and "1" (separate Сомони and Дирам
              // entry), as the alert text states.
              if (TypeSumEnter.equals("0")) {
                TypeSumEnter="1";
                tmpView="Установлен формат\nРаздельного ввода\nСомони\nДирам";
              }else {
                TypeSumEnter="0";
                tmpView="Установлен обычный\nтип ввода суммы.\n";
              }
              try
              {
                // Stored as "1^" or "0^". A RecordStoreException is ignored, so the toggle then
                // lasts only for this session.
                WriteFile("typesum",TypeSumEnter+"^");// запись файл в память формат ввода
              }
              catch (RecordStoreException ex)
              {
              }
              komanda=1;
              getAlert().setImage(getImage29());
              getAlert().setTitle("Установка формата суммы");
              getAlert().setString(tmpView);
              getAlert().setType(AlertType.INFO);
              // Timeout in milliseconds, so the alert shows for 1.5 s.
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
            // Login is numeric and at most 5 digits.
            Login_text = new TextField("Логин", null, 5, TextField.NUMERIC);
            // Filled from login only when the field is first created. Later changes to login do
            // not update it; the same holds for the password field and the save-password box.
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
            // savestatus "1" means the password was saved, so the box starts checked.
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
     * Hidden list used only as storage for message stamps. Line 511 reads it by the same index as
     * ListMessage, so both lists must stay aligned entry for entry.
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
          // First entry "Загрузить сообщения" fetches the message list with "t$k$". Every other
          // entry asks for one message by its stamp.
          if ((__selectedString != null)&&(__selectedString.equals("Загрузить сообщения"))) {
            Zapros="t$k$";
            komanda=10;
            t= new Thread(this);
            t.start();
            return;
          }
          if (__selectedString != null) {
            // Builds "T" + stamp + "$k$". If shtampMessage has fewer entries than ListMessage,
            // getString throws IndexOutOfBoundsException.
            Zapros="T"+getShtampMessage().getString(getListMessage().getSelectedIndex())+"$k$";
            komanda=10;
            t= new Thread(this);
            t.start();
            // The text stays the same and only the icon changes, marking the message as requested.
            // This happens right after the thread starts, not after a reply arrives.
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
            // Defaults to the current date when the form is first created, not each time it is
            // shown.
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
}
