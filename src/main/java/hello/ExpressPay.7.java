package hello;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * Главный клас            
 */
public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener, Runnable {
    
    static float kurs;
    private boolean conect = false;
    String ReportStr;  
    String ReportStrItog;  
    String ReportStr10day;  
    String TypeReport;
    String login = "";
    String password = "";
    String log_pass = "";
    String certificat = "";
    static String [] arraystring = new String[30];  
    String IpPort = "";
    String ver_oper = "";
    String Zapros = "";      
    int komanda;
    StreamConnection socket = null;
    InputStream is = null;
    OutputStream os = null;
    private Command okCommand;
    private List MainList;
    private ChoiceGroup choiceIP;
    private TextField NewPas0;
    private ChoiceGroup choiceGroup1;
    private List ListPay;
    private Alert alert;
    private List OperatorsList;
    private List ListReport;
    private Form FormTextBox;
    
    public void ExistsOperators(String tx) {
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
        getOperatorsList().deleteAll();
        getOPERATORS().deleteAll();
        int pos = txt.indexOf("^");
        if (pos > 0) {
            ver_oper = txt.substring(0,pos);
            txt = txt.substring(pos+1);
        }
        int koloper = -1;
        do {
            pos = txt.indexOf("^");
            if (pos > -1) {
                if (txt.startsWith(tx)) {
                    koloper++;
                    getOPERATORS().append(txt.substring(0,pos + 1),null);
                    OperatorsList.append(
                            txt.substring(1,txt.indexOf("/")),
                            null);
                }
                txt = txt.substring(pos + 1);
            }
        } while (pos > -1);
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
        int pos = txt.indexOf("^");
        if (pos > 0) {
            ver_oper = txt.substring(0,pos);            
        }        
    }    
    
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
    
    public void run() {
        is = null;
        os = null;
        conect = true;
        String name = "";
        String tmpN = "";
        getAboutText().setText("ЖДИТЕ Соединение...");
        getAbout().removeCommand(okCommand);
        getAbout().setTitle(IpPort);  
        switchDisplayable(null, getAbout());
        socket = null;        
        try {
            name = "socket://"+IpPort;
            socket = (StreamConnection)Connector.open(name,Connector.READ_WRITE);
        } catch (Exception ex) {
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
                return;
            }
        }
        try {
            String reply = "";
            String request = "";
            if (Zapros.length() >10) {
                request = login + password + Zapros.substring(0, 10);
            } else {
                request = login + password + Zapros;
            }
            request = "E" + login + "_" + MD5code(request) + "^" + Zapros;
            os = socket.openOutputStream();
            os.write(request.getBytes());  
            os.flush();            
            is = socket.openInputStream();            
            // the first 4 bytes of the reply hold its total length
            int MAX_LENGTH = 4, total = 0,count=0,pos=0,poss=0,i=0;
            byte typeview = 0;
            byte[] buf = new byte[9999];
            String maxlens ="";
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
            reply = new String(buf,4,total-4);    
            pos = 0;
            poss = 0;
            i = 0;
            String tmp1 = "";
            String tmp = "";
            String tmpView = "";
             FormTextBox = null;
             typeview = 0;
          do {
            poss = reply.indexOf("$k$");
            if (poss > 0) {
                getAboutText().setText("Загрузка...");
                tmpN = reply.substring(0,poss);
                reply = reply.substring(poss + 3);
                i++;
                if (tmpN.substring(0,1).equals("b")) {//Баланс
                    tmpView += "БАЛАНС:" + tmpN.substring(1) + "\n";                       
                    MainList.set(2,"БАЛАНС " + tmpN.substring(1),getImage2());
                } else if (tmpN.substring(0,1).equals("p")) { //Платежи
                       try {
                         WriteFile(login + "pay",tmpN.substring(1));
                       } catch (RecordStoreException ex) {
                            tmpView += " Ошибка загрузки платежей\nповторите позже!";
                       }
                        alert = null;
                        getAlert().setImage(getImage29());
                        getAlert().setTitle("Платежи");
                        getAlert().setString("Успешно загружены!");
                        getAlert().setType(AlertType.INFO);
                        getAlert().setTimeout(1500); 
                        tmpView += "Успешно загружены!\n";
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
                            count = RasdelString(tmp);
                            tmpView += PreparePay()+"\n";
                            if (komanda == 12) {
                               i = PosString(getListPayInfo(),arraystring[0].substring(1),1);
                               if (i > 0) {
                                   tmp1 = getListPayInfo().getString(i);
                                   tmp1 = tmp.substring(0,1)+tmp1.substring(1);
                                   getListPayInfo().set(i,tmp1,null);
                               } else
                                   getListPayInfo().insert(1,tmp,null);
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
                    if (tmpN.substring(1,2).equals("_")) {
                        tmp = getMainList().getTicker().getString()+": "+tmpN.substring(2);
                        getMainList().getTicker().setString(tmp);
                        tmpView += tmpN.substring(2)+"\n";
                    } else {
                        tmpView += tmpN.substring(1)+"\n";
                    }
                } else if (tmpN.substring(0,1).equals(")")) { //Регистрация - получение сертификата         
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
                    getMainList().set(2,getMainList().getString(2),getImage26());                                        
                } else if (tmpN.substring(0,1).equals("t")) { //Начало наименование сообщений
                    getListMessage().deleteAll();
                    getShtampMessage().deleteAll();
                    tmpN = tmpN.substring(1);  
                    do {
                        pos = tmpN.indexOf("^");
                        if (pos > -1) {       
                            tmp = tmpN.substring(0,pos);
                            tmpN = tmpN.substring(pos+1);
                            i = tmp.indexOf("/");
                          if (i > -1) {
                                if (tmp.substring(i+1,i+2).equals("1")) {
                                    getListMessage().append(tmp.substring(0,i),getImage3());
                                } else {
                                    getListMessage().append(tmp.substring(0,i),getImage25());                                    
                                } 
                                getShtampMessage().append(tmp.substring(i+2),null);  
                            }
                        }
                    } while (pos > -1);
                } else if (tmpN.substring(0,1).equals("k")) { //Курс
                    try {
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
                    password = NewPas0.getString();
                    log_pass = login+"_"+password+"^";
                    if (choiceGroup1.isSelected(0)&& login.length()>0 && password.length()>0)
                    try {
                        WriteFile("auth",log_pass);
                    } catch (RecordStoreException ex) { }
                } else if (tmpN.substring(0,1).equals("c")) { //Операторы
                   try {
                    WriteFile("prv"+login,tmpN.substring(1));
                    tmpView += "\nОператоры успешно загружены!";
                    OperatorVer();
                   } catch (RecordStoreException ex) {
                       tmpView += "\nОшибка загрузки операторов";
                   }
                } 
            }
          } while (poss > 0);          
          conect = false;
          if (tmpView.length() < 1) tmpView = "Запрос не корректен!";
          if (typeview == 0) {
              switchDisplayable(null, this.getFormTextBox());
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
                if (komanda == 1) {
                    switchDisplayable(getAlert(),getMainList());
                } else {
                    switchDisplayable(getAlert(),getMainList());
                }
                alert.setTimeout(Alert.FOREVER);
                alert.setTitle("Error I/O");
                alert.setString("Error  connect with server\n"+ex.toString());
        } finally{             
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
}
