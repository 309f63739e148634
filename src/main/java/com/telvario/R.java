package com.telvario;

public final class R
{

	public static final class attr
	{
		public attr()
		{
		}
	}

	public static final class drawable
	{

		public static final int bgp = 2130837504;
		public static final int blue = 2130837505;
		public static final int blue2 = 2130837506;
		public static final int ic_launcher = 2130837507;
		public static final int image = 2130837508;

		public drawable()
		{
		}
	}

	public static final class id
	{

		public static final int AllGrid = 2131099660;
		public static final int AllPlants = 2131099672;
		public static final int CM = 2131099676;
		public static final int Switch1 = 2131099656;
		public static final int Switch10 = 2131099679;
		public static final int Switch11 = 2131099680;
		public static final int Switch2 = 2131099658;
		public static final int Switch3 = 2131099661;
		public static final int Switch4 = 2131099670;
		public static final int Switch5 = 2131099671;
		public static final int Switch6 = 2131099674;
		public static final int Switch7 = 2131099675;
		public static final int Switch8 = 2131099677;
		public static final int Switch9 = 2131099678;
		public static final int Text = 2131099648;
		public static final int edit = 2131099649;
		public static final int left = 2131099654;
		public static final int p18 = 2131099663;
		public static final int p19 = 2131099664;
		public static final int p20 = 2131099665;
		public static final int p21 = 2131099666;
		public static final int p22 = 2131099667;
		public static final int p23 = 2131099668;
		public static final int p24 = 2131099669;
		public static final int p25 = 2131099682;
		public static final int pet = 2131099651;
		public static final int right = 2131099655;
		public static final int show = 2131099653;
		public static final int show2 = 2131099657;
		public static final int show3 = 2131099659;
		public static final int show4 = 2131099662;
		public static final int show5 = 2131099681;
		public static final int skip = 2131099673;
		public static final int spread = 2131099652;
		public static final int yes = 2131099650;

		public id()
		{
		}
	}

	public static final class layout
	{

		public static final int dialog = 2130903040;
		public static final int main = 2130903041;
		public static final int zdy1 = 2130903042;

		public layout()
		{
		}
	}

	public static final class raw
	{

		public static final int egypt = 2130968576;
		public static final int liveconfig = 2130968577;
		public static final int plantlevels = 2130968578;
		public static final int pp = 2130968579;
		public static final int ppbeast = 2130968580;
		public static final int zip = 2130968581;

		public raw()
		{
		}
	}

	public static final class style
	{

		public static final int AppTheme = 2131034113;
		public static final int BlueBackground = 2131034112;

		public style()
		{
		}
	}


	public R()
	{
	}
}
