package hello;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ExpressPay extends MIDlet implements CommandListener, ItemStateListener,Runnable  {
static float SummaKomis;
static float komisFloat;
static float HeadKomisFloat;
static float SummaOplat;
static float SummaOper;
Table tbl;
// Переменные для формирования строки текста комиссии
static String textHeadKomis;
static String[] textProcc = new String[3];
// поля для хранения данных о комиссиях оператора
static String HeadKomis="";
static String[] Summ = new String[3];
static String[] TypKomis = new String[3];
static String[] Procc = new String[3];
static float[] KSumm = new float[3];
static float[] KProcc = new float[3];

	private TextField Phone;
	private TextField Phone1;	
	private TextField Money;	
	private TextField Diram;	
	static float kurs;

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
	Procc[0] = Procc[0].replace(',', '.');
	Procc[1] = Procc[1].replace(',', '.');
	Procc[2] = Procc[2].replace(',', '.');
	try{
		Sum[0]=Float.parseFloat(Summ[0]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[0]=(float)9999;
   	}
	try{
		Sum[1]=Float.parseFloat(Summ[1]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[1]=(float)9999;
   	}
	try{
		Sum[2]=Float.parseFloat(Summ[2]);
   	}
	catch(NumberFormatException nfe)
   	{
   		Sum[2]=(float)9999;
   	}
    if (HeadKomisFloat>0){
        textHeadKomis = "кмс.опер."+HeadKomis+"%";			
		}
	else{
        textHeadKomis = "кмс.опер.0%";
		}
//Множественные

		if (Sum[0] > 0 && !Summ[0].equals("9999")){
			textProcc[0] = tdo +" "+Summ[0]+" "+tsum+" ";
			if (TypKomis[0].equals("1")&&Procc[0].substring(1,2).equals(".")){
				textProcc[0]+= tfix+" "+ Procc[0].substring(2,Procc[0].length())+" "+tdiram;
			}
			else if (TypKomis[0].equals("1")) {
				textProcc[0]+= tfix+" "+Procc[0]+" "+tsum;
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
			Procc[1] = Procc[1]+"  ";
	        if ((Sum[1] > 0) && !Summ[1].equals("9999")){
    			textProcc[1] = tdo +" "+Summ[1]+" "+tsum+" ";
			
				if (TypKomis[1].equals("1")&&Procc[1].substring(1,2).equals(".")){
					textProcc[1]+= tfix+" "+ Procc[1].substring(2,Procc[1].length())+" "+tdiram;
				}
				else if (TypKomis[1].equals("1")) {
					textProcc[1]+= tfix+" "+Procc[1]+" "+tsum;
				}
				else if (TypKomis[1].equals("0")){
					if (!Procc[1].equals("0") && !Procc[1].equals("")){
						textProcc[1]+= " "+Procc[1]+"%";
					}
					else{
						textProcc[1]+=" "+tbez;
					}
				}
				else{
					textProcc[1]+=" "+tbez;
				}

				textProcc[2] = tbolee +" "+Summ[1]+" "+tsum;

				if (TypKomis[2].equals("1")&&Procc[2].substring(1,2).equals(".")){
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
				if (Summ[1].equals("9999")){
					if (TypKomis[1].equals("1")&&Procc[1].substring(1,2).equals(".")){
						textProcc[1]+=tfix+" "+ Procc[1].substring(2,Procc[1].length())+" "+tdiram;
					}
					else if (TypKomis[1].equals("1")) {
						if (!Procc[1].equals("0") && !Procc[1].equals("")){
							textProcc[1]+=tfix+" "+Procc[1]+" "+tsum;
						}
						else{
							textProcc[1]+=" "+tbez;
						}
					}
					else if (TypKomis[1].equals("0")) {
						if (!Procc[1].equals("0") && !Procc[1].equals("")){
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
				textProcc[0]=tbez;
			}
		}
}


    private String PrepareOplata(){
		String zapros="";
		{//компенсация
		String request = MD5code(certificat+
					arraystring[0].substring(1)+
					arraystring[1]);
		String kompenst=request;
		zapros="";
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
        int j=0;
        if (Ls.size()>0)
        for (j=0; j<Ls.size(); j++){
			if(Ls.getString(j).substring(index).startsWith(str) ){
            return j;
            }
        }
        return 0;
    }
    private String MD5code(String text0){
        String request = text0;
        byte[] plain=request.getBytes();
        MD5 md5=new MD5(plain);
        byte [] digest=md5.doFinal();
        request= MD5.toHex(digest);
        return request;
    }

    public void itemStateChanged(Item item) {
		int i,j;i=0;
	if (item==Phone){
		if (Phone.getString().length()<5 && Phone.getString().length()>0){
			if (getNomeraList().size()>0){
				j=Phone.getString().length();
				// i=999 отмечает найденный префикс номера
				for (i=0;i<getNomeraList().size();i++){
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
			somon=Money.getString()+"."+Diram.getString();
		}
		else
		{
			somon=Money.getString();
			somon=somon.replace(',', '.');i=0;
			i=somon.indexOf(".");
			if (i>0){
				if (somon.length()-i>3) {
					somon=somon.substring(0,i+3);
					Money.setString(somon);
				}
			}
		}
		
		try{
			SummaOper=Float.parseFloat(somon);
			}catch(NumberFormatException nfe) {
			SummaOper=(float)0;}
			
		 SummaOplat=SummaOper;
		 raschetkomis();
         String s1=formatstr(SummaOper)+"смн";
         String s2=formatstr(SummaOper/kurs)+"$";
		 tbl.setText(0,1, s1);
		 tbl.setText(1,1, s2);
		 tbl.setText(0,2 ,"Кмс:"+formatstr(SummaKomis));
		 tbl.setText(1,2,"Опр.кмс:"+formatstr(SummaHeadKomis));
    }
	
	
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
	
	static float SummaHeadKomis;	

//рассчет комиссий
	public void raschetkomis(){

		SummaKomis = (float) 0.00;
		typkomis="4";
		if (HeadKomisFloat>0){
			SummaHeadKomis=(SummaOper*HeadKomisFloat)/100;
			SummaOper-=SummaHeadKomis;
		}
		if (SummaOper>0 && SummaOper<=KSumm[0] && textProcc[0].length()>3){
			typkomis=TypKomis[0];komisFloat=KProcc[0];
		}
		else  if (SummaOper>KSumm[0] && SummaOper<=KSumm[1] && textProcc[1].length()>3){
			typkomis=TypKomis[1];komisFloat=KProcc[1];
		}
		else if (SummaOper>KSumm[1] && textProcc[2].length()>3){
			typkomis=TypKomis[2];komisFloat=KProcc[2];
		}
		SummaKomis=(float) 0.00;
		if (typkomis.equals("0")){
			SummaKomis=(SummaOper*komisFloat)/100;
		}
		else     if (typkomis.equals("1")){
			SummaKomis=komisFloat;
		}
		if (SummaKomis<0){
			SummaKomis=0;
		}
		SummaOper-=SummaKomis;

	}
	 static String typkomis="";


    // Поля для сохранение данных
	String certificat="";
	// strings
	// Переменная, где сохраняются все текстуальные переменные
	static String[] arraystring=new String[30];
	
	String TypeSumEnter="0";
}
