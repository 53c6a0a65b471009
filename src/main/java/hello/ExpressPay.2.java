package hello;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class ExpressPay extends MIDlet implements javax.microedition.lcdui.CommandListener, javax.microedition.lcdui.ItemStateListener, Runnable
{
    
    static float kurs;
    private boolean conect=false;
    String ReportStr;
    String ReportStrItog;
    String ReportStr10day;
    String TypeReport;
    String login="";
    String password="";
    String log_pass="";
    String certificat="";
    static String arraystring[] = new String[30]; 
    String IpPort="";
    String DataPeredacha="";
    String ver_oper="";
    String Zapros="";
    int komanda;
    int komanda1;
    int anulstatus;
    int komandareport;
    private String shtamp;
    static float SummaOplat=0;
    static float SummaOper=0;
    Thread t;
    private TextField Phone;
    private TextField Phone1;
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
    private Form RepordDay;
    private DateField dateField;
    private List ListMessage;
    private List ReportList;
    private Form FindPay;
    private List ListPay;
    private Alert alert;
    private Form PayMenuTable;
    private List OperatorsList;
    private Form EditOper;
    private List ListReport;
    private Form About;
    private Form ZakrTel;
    private TextField telnumber;
    private Form PartnerReport;
    private DateField dateField1;
    private ChoiceGroup ChoosePartner;
    private Form FormTextBox;
    private List NomeraList1;
    private List NomeraList;
    private Form AnulForm;
    

    public void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
        if (displayable == About) {
            if (command == backCommand) {
                switchDisplayable (null, getMainList());
            } else if (command == okCommand) {
                if(!conect){
                     try {
                        platformRequest("http://wap.payment.example");
                        exitMIDlet();
                     } catch (javax.microedition.io.ConnectionNotFoundException err) {
                                            
                     }
                }
            }
        } else if (displayable == AnulForm) {
            if (command == AnulirovaniyCommand) {
                if((getNewNumber().getMaxSize()> 5) &&
                    (getNewNumber().getString().length()< 1)){
                     komanda=29;
                     getAlert().setType(AlertType.ERROR);
                     getAlert().setTimeout(Alert.FOREVER);
                     switchDisplayable (null, getAlert());
                     alert.setString("Наберите номер на который корректировать!");   
                 }else{
                    Zapros=Zapros + "<n>"+ getNewNumber().getString()+"</n>"+"<a>"+"9"+"</a>";
                    Zapros=Zapros + "<k>"+MD5code(certificat + shtamp+getNewNumber().getString()+ "")+"</k>$k$";
                    Zapros="o"+Zapros;
                    t=new Thread(this);
                    t.start();
                 }
	       } else if (command == backCommand) {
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
            if (command == CommandaSave) {
                ver_oper="000";
                komanda=18;
                Zapros="";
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
                komanda=16;
                if((getFindTel().getString().length()<1)&&(getFindShtamp().getString().length()<1)){
                    getAlert().setType(AlertType.ERROR);
                    getAlert().setTimeout(-2);
                    switchDisplayable (getAlert(), getListPay());
                    alert.setString("Данные не корректны!");
                 }else{
                    komanda=16;
                    FormTextBox=null;
                    Zapros="";
                    Zapros = Zapros + "s<n>" + getFindTel().getString() + "</n>";
                    Zapros = Zapros + "<u>" + login + "</u>";
                    Zapros = Zapros + "<t>" + getFindShtamp().getString() + "</t>$k$";
                    t=new Thread(this);
                    t.start();
                 }
            }
	} else if (displayable == FormIP) {
            if (command == CommandaSave) {
                int pos=choiceIP.getSelectedIndex();
                if ((pos > 0 ) || (text_ip.getString().length()>6)) {
                  if(pos > 0 )text_ip.setString(choiceIP.getString(pos));
                    IpPort=text_ip.getString();
                    try {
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
                    if(!OldPasw.getString().equals(password)){
                         PassError.setText("*Старый пароль не верный!");    
                     }else if(NewPas0.getString().length()<3){
                         PassError.setText("*Короткий пароль");
                     }else if(!NewPas0.getString().equals(NewPas1.getString())){
                          PassError.setText("*Повторный пароль не верный");   
                     }else{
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
                    shtamp=arraystring[0].substring(1);
                    Articul=arraystring[6];
                    Number =arraystring[1];
                    Zapros="<t>"+shtamp+"</t>";
                    if(PosOperator(Articul)){
                          if(arraystring[5].equals("2")){//не подежривает
                              getAlert().setString("Внимание!!!");
                              getAlert().setType(AlertType.WARNING);
                              getAlert().setTimeout(-2);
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
                            getNewNumber().setMaxSize(1);
                          }else  if(arraystring[5].equals("1")){//корректировка
                            getAnulForm().deleteAll(); 
                            getAnulForm().append(getNewNumber());
                            getAnulForm().append(getAnulirHelp());
                            getNewNumber().setLabel("Новый номер:");
                            getNewNumber().setString("");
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
                       getAlert().setTimeout(-2); 
                       getAlert().setString("Данные оператора не найдены!!!\n"+ 
                            "Проверте баланс \n"+
                            "и повторите операцию.");   
                       switchDisplayable (null, getAlert()); 
                    }
            } else if (command == DelCommand) {
               int i=0;String ts="";String t1="";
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
                arraystring[0]="7"+arraystring[0].substring(1); 
                for(int i=0; i<15; i++)  tmp=tmp+arraystring[i]+"/"; 
                tmp=tmp+"^";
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
               i=PosString(getListPayInfo(),arraystring[0].substring(1),1);
               if(i>0){
                  getListPayInfo().set(i,tmp, null);
                }else{
                  getListPayInfo().insert(1,tmp , null);
                }
                SaveListFile(login+"pay", getListPayInfo(),1);
                ListPay=null;
		komanda=12;
		FormTextBox=null;
                Zapros="o"+PrepareOplata()+"$k$";
                t=new Thread(this);
                t.start();
            } else if (command == UpdateCommand) {
		    komanda=12;
		    FormTextBox=null;
                    Zapros="";
                    Zapros=Zapros+"s<t>"+arraystring[0].substring(1)+"</t>$k$";
                    t=new Thread(this);
                    t.start();
            } else if (command == backCommand) {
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
                login=Login_text.getString();
                password=Passwod_text.getString();
                if((login.length()<1)||(password.length()<1)){
                    stringItem.setText("Введите логин пароль!!!");
                }else{
                   stringItem.setText("Ждите идет загрузка...");
                   log_pass=login+"_"+password+"^";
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
                       tmp=ReadFile(login);
                       } catch(RecordStoreException ex) {
                         tmp="";}
                  int pos =tmp.indexOf("^");
                  if(pos>0)
                  {
                     certificat=tmp.substring(0,tmp.length()-1);
                     getMainList().getTicker().setString("Express Pay ");
                  } else  {certificat="";
                    getMainList().getTicker().setString("Отсутствует сертификат!!!");
                  }
                  OperatorVer();
                  try {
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
            if (command == EditOperator) {
                switchDisplayable (null, getEditOper());
                if(getOperatorsList().getSelectedIndex()>-1){
                   RasdelString(getOPERATORS().getString( getOperatorsList().getSelectedIndex())); 
                   DataPeredacha=arraystring[1];
                   getEditOper().setTitle(arraystring[0].substring(1));
                   getPrefixOperator().setString(arraystring[2]);
                   getEditMaxSum1().setString(arraystring[7]);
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
                   if(ChoosePartner.getSelectedIndex()==0){
                       Zapros="Z1<d>"+dateField1.getDate().toString()+"</d>$k$";
                   }else{
                        Zapros="Z1<d>"+dateField1.getDate().toString()+"</d><t>"+tmp.substring(0,tmp.indexOf("  "))+"</t>$k$";
                   }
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
                 if((Phone.getString().length()!= Phone.getMaxSize())&&(Phone.getMaxSize()<30)
                  ){
                     komanda=19;
                     getAlert().setString("Ошибка данных!");
                     getAlert().setType(AlertType.ERROR);
                     getAlert().setTimeout(2000);
                     switchDisplayable (null, getAlert());
                 }else{
                    for(int i=0; i<arraystring.length; i++)arraystring[i]="";
                    arraystring[7]="2";
                    arraystring[0]="9"+shtamp;
                    arraystring[5]=Phone.getLabel();
                    arraystring[6]=Articul;
                    arraystring[1]=Phone.getString();
                    if(Phone1.getString().length()>0) arraystring[1]=arraystring[1]+"."+Phone1.getString();
                    arraystring[2]=formatstr(SummaOplat);
                    arraystring[3]=formatstr((SummaOplat*100-SummaOper*100)/100);
                    arraystring[4]=formatstr(SummaOper);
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
                Zapros="H<k>"+ MD5code(login+telnumber.getString()+"")+"</k>"+"<d>"+telnumber.getString()+"</d>$k$";
                t=new Thread(this);
                t.start();
	    } else if (command == backCommand) {
              switchDisplayable (null, getSettingList());
	    }
        }else if (displayable == alert) {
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
    
   
    
}
