package hello;

import java.util.Calendar;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ExpressPay extends MIDlet implements
		javax.microedition.lcdui.CommandListener,
		javax.microedition.lcdui.ItemStateListener,
		java.lang.Runnable {

	String ver_program = "T.6";
	String login = "";
        /**
         * Split fields of the selected operator record. Indexes up to 22 are read when a payment
         * form is built.
         */
        static String[] arraystring = new String[30];
        String TypeSumEnter = "0";
        String ver_oper = "";
        String Zapros = "";
	int anulstatus;
        int beginPhone = 0;
        int beginPhone1 = 0;
	private String shtamp;

        String dlina;
        static String[] textProcc = new String[3];
        static String[] Summ = new String[3];
        static String[] TypKomis = new String[3];
        static String[] Procc = new String[3];
        /**
         * Tier limits and rates parsed from the Summ and Procc strings, one slot per tier (0-2).
         */
        static float[] KSumm = new float[3];
        static float[] KProcc = new float[3];
        static String HeadKomis = "";
        static float SummaKomis = 0;
        static float SummaHeadKomis = 0;
        static float HeadKomisFloat = 0;
        static float SummaOplat = 0;
        static float SummaOper = 0;

	Table tbl;
	private javax.microedition.lcdui.TextField Phone;
        private javax.microedition.lcdui.TextField Phone1;
	private javax.microedition.lcdui.TextField Money;
        private javax.microedition.lcdui.TextField Diram;
	private String Articul;

	private javax.microedition.lcdui.Command okCommand;
	private javax.microedition.lcdui.Command DelCommand;
	private javax.microedition.lcdui.Command PayCommand;
	private javax.microedition.lcdui.Command EditOperator;
	private javax.microedition.lcdui.Command InfoOperCommand;
	private javax.microedition.lcdui.Command OtlojitCommand;
	private javax.microedition.lcdui.Command AnulirovaniyCommand;
	private javax.microedition.lcdui.StringItem PassError;
	private javax.microedition.lcdui.ImageItem imageItem1;
	private javax.microedition.lcdui.TextField FindShtamp;
	private javax.microedition.lcdui.Alert alert;

	private javax.microedition.lcdui.Form PayMenuTable;
	private javax.microedition.lcdui.Form EditOper;
	private javax.microedition.lcdui.TextField EditKomis3;
	private javax.microedition.lcdui.TextField PrefixOperator;
	private javax.microedition.lcdui.Spacer spacer2;
	private javax.microedition.lcdui.ChoiceGroup EditTypKomis3;
	private javax.microedition.lcdui.TextField EditMaxSum3;
	private javax.microedition.lcdui.TextField EditMaxSum1;
	private javax.microedition.lcdui.ChoiceGroup EditTypKomis1;
	private javax.microedition.lcdui.TextField EditKomis1;
	private javax.microedition.lcdui.ChoiceGroup EditTypKomis2;
	private javax.microedition.lcdui.TextField EditKomis2;
	private javax.microedition.lcdui.Spacer spacer;
	private javax.microedition.lcdui.Spacer spacer1;
	private javax.microedition.lcdui.TextField EditMaxSum2;

	private Image image10;

	/**
	 * Builds a fresh payment form for the operator picked in getOperatorsList, reading that
	 * operator's settings from the record at the same index in getOPERATORS. The two lists must
	 * stay in the same order.
	 */
	public void OperatorsListAction() {
                getOperatorsList ().getString(getOperatorsList ().getSelectedIndex());

                // A settings version of "000" blocks payment. The alert closes back to the
                // operator list and nothing below runs.
                if (ver_oper.equals("000")) {
                getAlert().setType(AlertType.ERROR);
                getAlert().setTimeout(Alert.FOREVER);
                getAlert().setString("Настройки терминала не актуальны!\nНеобходимо проверить баланс терминала.");
                alert.setTitle("Ошибка актуальности настроек");
                switchDisplayable(getAlert(), getOperatorsList());
                return;
                }
                // Dropping the form makes getPayMenuTable create new Phone, Phone1, Money and
                // Diram fields and re-add Phone1. The delete(1) further down relies on this,
                // because on a reused form that already lacks Phone1 it would remove Money
                // instead.
                PayMenuTable = null;
                getPayMenuTable();
                anulstatus = 1;
                beginPhone = 1;
                beginPhone1 = 1;
                // payment stamp: login_yyMMddHHmmss
                String tmp = "";
                Calendar cal =  Calendar.getInstance() ;
                // A four-digit year keeps its last two digits.
                tmp=tmp+String.valueOf(cal.get(Calendar.YEAR)).substring(2);
                // Calendar.MONTH counts from zero, hence the +1. Prefixing "0" and keeping the
                // last two characters pads to two digits: 3 gives "03" and 12 gives "012", then
                // "12".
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
                // The stamp is login, "_", then twelve digits. With an empty login it starts with
                // "_".
                shtamp = login + "_" + tmp;
                // The commission totals and the three tier arrays are static and shared. They are
                // cleared before the new operator is read so that values from the previous
                // operator cannot carry over.
                SummaKomis = 0; SummaHeadKomis = 0;
                SummaKomis = 0;
                SummaOper=0;
                SummaOplat = 0;
                textProcc[0] = ""; textProcc[1] = ""; textProcc[2] = "";
                Summ[0] = ""; Summ[1] = "";  Summ[2] = "";
                TypKomis[0] = ""; TypKomis[1] = ""; TypKomis[2] = "";
                Procc[0] = ""; Procc[1] = ""; Procc[2] = "";
                KSumm[0] = 0; KSumm[1] = 0; KSumm[2] = 0;
                KProcc[0] = 0; KProcc[1] = 0; KProcc[2] = 0;

                // The fields below are read from arraystring after RasdelString(test). Indexes
                // used are 0-4 for the first input, 6 for its length, 7-15 for three tiers of max
                // sum, type and rate, 16 for the head commission, and 18-22 for the second input
                // and the number lists.
                String test = getOPERATORS().getString(getOperatorsList().getSelectedIndex());
                RasdelString (test);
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

                // A tier max sum that is not a number becomes 9999. A missing rate or head
                // commission becomes 0.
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

                // Runs only after KSumm, KProcc and HeadKomisFloat are filled.
                TextKomis();

                try {
		// The limit is the configured length plus the prefix length, because the prefix from
		// arraystring[2] is put into the field. For example, dlina "9" and prefix "92" give 11. A
		// length that is not a number gives 30. The limit must be raised before setString, because
		// the field starts at 12 characters and a longer text is refused.
		Phone.setMaxSize(Integer.parseInt(dlina)+ arraystring[2].length() );
		} catch (NumberFormatException er) {
		Phone.setMaxSize(30);
		}
		// The label drops the first character of arraystring[0], so that entry must not be empty.
		Phone.setLabel(arraystring[0].substring(1));
		
		// A value of "1" allows any characters and anything else means digits only. The
		// constraints change only when they differ, because changing them can clear text the field
		// no longer accepts. They are set before the prefix is written.
		if (arraystring[3].equals("1")) {
                    if (Phone.getConstraints()!=TextField.ANY) Phone.setConstraints(TextField.ANY);
                }
                else if (Phone.getConstraints()!=TextField.NUMERIC) Phone.setConstraints(TextField.NUMERIC);
		
		Phone.setString(arraystring[2]);
		try {
		Phone.setMaxSize(Integer.parseInt(dlina)+ arraystring[2].length() );
		} catch (NumberFormatException er) {
		Phone.setMaxSize(30);
		}
                try {
		// The second input's length comes from arraystring[21] and defaults to 30.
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
                typeenters = Integer.parseInt(arraystring[19]);
		} catch (NumberFormatException er) {
		typeenters = 99;
		}
                // A type of 99, or one that is not a number, removes item 1, which is Phone1 on
                // the newly built form.
                if (typeenters == 99) getPayMenuTable().delete(1);
                // An index outside typeenter falls back to entry 0, so 99 still gets a label.
                if ((typeenters >= typeenter.length)||(typeenters<0)) typeenters = 0;
                Phone1.setLabel(typeenter[typeenters]);

                // comma-separated lists of numbers
                getNomeraList().deleteAll();
                // The added trailing comma lets the last entry end like the others. For example,
                // "901,902" adds 901 and 902, then the empty rest stops the loop. Parsing stops at
                // the first entry shorter than two characters and drops everything after it. An
                // empty list adds nothing.
                String stroka = arraystring[18]+",";
                int pos = 0;
                do {
                pos = stroka.indexOf(",");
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

		// An arraystring[4] of "1" marks operators where 0 is entered for the balance. A
		// TypeSumEnter of "1" means whole units go in Money and the fraction goes in the separate
		// Diram field.
		if (arraystring[4].equals("1"))
		    if (TypeSumEnter.equals("0")) Money.setLabel("Сумма(0-БАЛАНС):");
                    else Money.setLabel("Сомони(0-БАЛАНС):");
		else if (TypeSumEnter.equals("0")) Money.setLabel("Сумма от клиента:");
                else Money.setLabel("Сомони:");

		// Diram is on the form only when TypeSumEnter is "1", so it is cleared only then.
		if (TypeSumEnter.equals("0")) Money.setString("");
                else {
                    Money.setString("");
                    Diram.setString("");
                }

                // Clears every cell and both messages of the result table. Table.draw is static,
                // so it is reset for all tables.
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
		// Built once and reused until OperatorsListAction drops it. Item order is Phone 0, Phone1
		// 1, Money 2, then Diram only when TypeSumEnter is "1", then the table. delete(1) relies
		// on this order.
		if (PayMenuTable == null) {
                        // The 12-character NUMERIC start is only a default. OperatorsListAction
                        // resets the length and constraints for each operator.
                        Phone = new TextField(null,"",12,TextField.NUMERIC);
                        Phone1 = new TextField(null,"",12,TextField.NUMERIC);
                        // With separate Diram the amounts are whole numbers (NUMERIC). Otherwise
                        // Money takes a decimal. Diram is created in both cases but added only in
                        // the first.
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
			// The label given here is replaced by the version label two lines below.
			imageItem1 = new ImageItem("Express Pay", getImage29(), ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_VCENTER, "Регистрация нового пользователя",ImageItem.BUTTON);
			// -1 in both directions leaves the size to the item's own content.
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
			// A receipt number of up to 32 characters of any kind.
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
			// The item order fixes the screen layout: prefix, then three tiers of max sum, type
			// and commission, separated by spacers.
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
			// For a POPUP group, flags with no true value select the first element, so "Процент"
			// (index 0) is preselected and "Фиксированно" is index 1.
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
			// This spacer keeps its 16x1 minimum, so it adds almost no height.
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
			// The minimum is 16x1. The preferred height of 20 puts a visible gap between tiers,
			// while -1 leaves the width unlocked.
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

	private Image image1;
	private Image image2;
	private Image image3;
	private Image image4;
	private Image image5;
	private Image image6;
	private Image image9;
	private Image image8;
	private Image image7;
	
	private Image image11;

	/**
	 * Returns an initiliazed instance of image1 component.
	 * @return the initialized component instance
	 */
	public Image getImage1() {
		// On a read error the stack trace is printed and null is returned. The next call tries to
		// load again because the field is still null.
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
}
