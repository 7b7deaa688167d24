package com.dalrito.sdk;

/**
 * Holds ISO 4217 currency codes as plain three-letter String constants. Nothing checks a code's
 * validity, so any String can be passed where one of these is expected. Compare codes with equals,
 * not ==, because values built at run time are not interned. The values are compile-time
 * constants, so Java copies them into the classes that use them. Changing a value here has no
 * effect on those classes until they are recompiled. The entries are not kept in strict
 * alphabetical order. Some names do not start with the letter of their code, such as LILANGENI for
 * "SZL". Look a code up by its value rather than by its position. Two constants carry the same
 * description but have different codes, so the name, not the comment, tells them apart.
 */
public final class Currency {
    /**
     * Private so the class works only as a namespace for the constants and is never instantiated.
     */
    private Currency() {
    }

    /** United Arab Emirates dirham */
    public static final String UAE_DIRHAM = "AED";
    /** Afghani */
    public static final String AFGHANI = "AFN";
    /** Lek */
    public static final String LEK = "ALL";
    /** Armenian dram */
    public static final String ARMENIAN_DRAM = "AMD";
    /** Netherlands Antillean guilder */
    public static final String NETHERLANDS_ANTILLEAN_GUILDER = "ANG";
    /** Kwanza */
    public static final String KWANZA = "AOA";
    /** Argentine peso */
    public static final String ARGENTINE_PESO = "ARS";
    /** Australian dollar */
    public static final String AUSTRALIAN_DOLLAR = "AUD";
    /** Aruban florin */
    public static final String ARUBAN_FLORIN = "AWG";
    /** Azerbaijanian manat */
    public static final String AZERBAIJANIAN_MANAT = "AZN";
    /** Convertible mark */
    public static final String CONVERTIBLE_MARK = "BAM";
    /** Barbados dollar */
    public static final String BARBADOS_DOLLAR = "BBD";
    /** Taka */
    public static final String TAKA = "BDT";
    /** Bulgarian lev */
    public static final String BULGARIAN_LEV = "BGN";
    /** Bahraini dinar */
    public static final String BAHRAINI_DINAR = "BHD";
    /** Burundi franc */
    public static final String BURUNDI_FRANC = "BIF";
    /** Bermudian dollar (customarily known as Bermuda dollar) */
    public static final String BERMUDIAN_DOLLAR = "BMD";
    /** Brunei dollar */
    public static final String BRUNEI_DOLLAR = "BND";
    /** Boliviano */
    public static final String BOLIVIANO = "BOB";
    /** Mvdol */
    public static final String MVDOL = "BOV";
    /** Brazilian real */
    public static final String BRAZILIAN_REAL = "BRL";
    /** Bahamian dollar */
    public static final String BAHAMIAN_DOLLAR = "BSD";
    /** Ngultrum */
    public static final String NGULTRUM = "BTN";
    /** Pula */
    public static final String PULA = "BWP";
    /** Belarussian ruble */
    public static final String BELARUSSIAN_RUBLE = "BYR";
    /** Belize dollar */
    public static final String BELIZE_DOLLAR = "BZD";
    /** Canadian dollar */
    public static final String CANADIAN_DOLLAR = "CAD";
    /** Congolese franc */
    public static final String CONGOLESE_FRANC = "CDF";
    /** WIR bank (complementary currency) */
    public static final String WIR_EURO = "CHE";
    /** Swiss franc */
    public static final String SWISS_FRANC = "CHF";
    /** WIR bank (complementary currency) */
    public static final String WIR_FRANC = "CHW";
    /** Unidad de Fomento (funds code) */
    public static final String UNIDAD_DE_FOMENTO = "CLF";
    /** Chilean peso */
    public static final String CHILEAN_PESO = "CLP";
    /** Yuan Renminbi */
    public static final String YUAN_RENMINBI = "CNY";
    /** Colombian peso */
    public static final String COLOMBIAN_PESO = "COP";
    /** Unidad de Valor Real */
    public static final String UNIDAD_DE_VALOR_REAL = "COU";
    /** Costa Rican colon */
    public static final String COSTA_RICAN_COLON = "CRC";
    /** Peso Convertible */
    public static final String PESO_CONVERTIBLE = "CUC";
    /** Cuban peso */
    public static final String CUBAN_PESO = "CUP";
    /** Cabo Verde escudo */
    public static final String CABO_VERDE_ESCUDO = "CVE";
    /** Czech koruna */
    public static final String CZECH_KORUNA = "CZK";
    /** Djibouti franc */
    public static final String DJIBOUTI_FRANC = "DJF";
    /** Danish krone */
    public static final String DANISH_KRONE = "DKK";
    /** Dominican peso */
    public static final String DOMINICAN_PESO = "DOP";
    /** Algerian dinar */
    public static final String ALGERIAN_DINAR = "DZD";
    /** Egyptian pound */
    public static final String EGYPTIAN_POUND = "EGP";
    /** Nakfa */
    public static final String NAKFA = "ERN";
    /** Ethiopian birr */
    public static final String ETHIOPIAN_BIRR = "ETB";
    /** Euro */
    public static final String EURO = "EUR";
    /** Fiji dollar */
    public static final String FIJI_DOLLAR = "FJD";
    /** Falkland Islands pound */
    public static final String FALKLAND_ISLANDS_POUND = "FKP";
    /** Pound sterling */
    public static final String POUND_STERLING = "GBP";
    /** Lari */
    public static final String LARI = "GEL";
    /** Ghana cedi */
    public static final String GHANA_CEDI = "GHS";
    /** Gibraltar pound */
    public static final String GIBRALTAR_POUND = "GIP";
    /** Dalasi */
    public static final String DALASI = "GMD";
    /** Guinea franc */
    public static final String GUINEA_FRANC = "GNF";
    /** Quetzal */
    public static final String QUETZAL = "GTQ";
    /** Guyana dollar */
    public static final String GUYANA_DOLLAR = "GYD";
    /** Hong Kong dollar */
    public static final String HONG_KONG_DOLLAR = "HKD";
    /** Lempira */
    public static final String LEMPIRA = "HNL";
    /** Croatian kuna */
    public static final String CROATIAN_KUNA = "HRK";
    /** Gourde (banking code for Haiti, where the national currency is Gourde) */
    public static final String GOURDE = "HTG";
    /** Forint */
    public static final String FORINT = "HUF";
    /** Rupiah */
    public static final String RUPIAH = "IDR";
    /** New Israeli sheqel */
    public static final String NEW_ISRAELI_SHEQEL = "ILS";
    /** Indian rupee */
    public static final String INDIAN_RUPEE = "INR";
    /** Iraqi dinar */
    public static final String IRAQI_DINAR = "IQD";
    /** Iranian rial */
    public static final String IRANIAN_RIAL = "IRR";
    /** Iceland krona */
    public static final String ICELAND_KRONA = "ISK";
    /** Jamaican dollar */
    public static final String JAMAICAN_DOLLAR = "JMD";
    /** Jordanian dinar */
    public static final String JORDANIAN_DINAR = "JOD";
    /** Yen */
    public static final String YEN = "JPY";
    /** Kenyan shilling */
    public static final String KENYAN_SHILLING = "KES";
    /** Som */
    public static final String SOM = "KGS";
    /** Riel */
    public static final String RIEL = "KHR";
    /** Comoro franc */
    public static final String COMORO_FRANC = "KMF";
    /** North Korean won */
    public static final String NORTH_KOREAN_WON = "KPW";
    /** Won */
    public static final String WON = "KRW";
    /** Kuwaiti dinar */
    public static final String KUWAITI_DINAR = "KWD";
    /** Cayman Islands dollar */
    public static final String CAYMAN_ISLANDS_DOLLAR = "KYD";
    /** Tenge */
    public static final String TENGE = "KZT";
    /** Kip */
    public static final String KIP = "LAK";
    /** Lebanese pound */
    public static final String LEBANESE_POUND = "LBP";
    /** Sri Lanka rupee */
    public static final String SRI_LANKA_RUPEE = "LKR";
    /** Liberian dollar */
    public static final String LIBERIAN_DOLLAR = "LRD";
    /** Loti */
    public static final String LOTI = "LSL";
    /** Lithuanian litas */
    public static final String LITHUANIAN_LITAS = "LTL";
    /** Lilangeni */
    public static final String LILANGENI = "SZL";
    /** Libyan dinar */
    public static final String LIBYAN_DINAR = "LYD";
    /** Moroccan dirham */
    public static final String MOROCCAN_DIRHAM = "MAD";
    /** Moldovan leu */
    public static final String MOLDOVAN_LEU = "MDL";
    /** Malagasy ariary */
    public static final String MALAGASY_ARIARY = "MGA";
    /** Denar */
    public static final String DENAR = "MKD";
    /** Kyat */
    public static final String KYAT = "MMK";
    /** Tugrik */
    public static final String TUGRIK = "MNT";
    /** Pataca */
    public static final String PATACA = "MOP";
    /** Ouguiya */
    public static final String OUGUIYA = "MRO";
    /** Mauritius rupee */
    public static final String MAURITIUS_RUPEE = "MUR";
    /** Rufiyaa */
    public static final String RUFIYAA = "MVR";
    /** Kwacha */
    public static final String KWACHA = "MWK";
    /** Mexican peso */
    public static final String MEXICAN_PESO = "MXN";
    /** Mexican Unidad de Inversion (UDI) */
    public static final String MEXICAN_UNIDAD_DE_INVERSION_UDI = "MXV";
    /** Malaysian ringgit */
    public static final String MALAYSIAN_RINGGIT = "MYR";
    /** Mozambique metical */
    public static final String MOZAMBIQUE_METICAL = "MZN";
    /** Namibia dollar */
    public static final String NAMIBIA_DOLLAR = "NAD";
    /** Naira */
    public static final String NAIRA = "NGN";
    /** Cordoba oro */
    public static final String CORDOBA_ORO = "NIO";
    /** Norwegian krone */
    public static final String NORWEGIAN_KRONE = "NOK";
    /** Nepalese rupee */
    public static final String NEPALESE_RUPEE = "NPR";
    /** New Zealand dollar */
    public static final String NEW_ZEALAND_DOLLAR = "NZD";
    /** Rial Omani */
    public static final String RIAL_OMANI = "OMR";
    /** Balboa (parity on the participating US dollar) */
    public static final String BALBOA = "PAB";
    /** Nuevo Sol */
    public static final String NUEVO_SOL = "PEN";
    /** Kina */
    public static final String KINA = "PGK";
    /** Philippine peso */
    public static final String PHILIPPINE_PESO = "PHP";
    /** Pakistan rupee */
    public static final String PAKISTAN_RUPEE = "PKR";
    /** Zloty */
    public static final String ZLOTY = "PLN";
    /** Guarani */
    public static final String GUARANI = "PYG";
    /** Qatari rial */
    public static final String QATARI_RIAL = "QAR";
    /** New Romanian leu */
    public static final String NEW_ROMANIAN_LEU = "RON";
    /** Serbian dinar */
    public static final String SERBIAN_DINAR = "RSD";
    /** Russian ruble */
    public static final String RUSSIAN_RUBLE = "RUB";
    /** Rwanda franc */
    public static final String RWANDA_FRANC = "RWF";
    /** Saudi riyal */
    public static final String SAUDI_RIYAL = "SAR";
    /** Solomon Islands dollar */
    public static final String SOLOMON_ISLANDS_DOLLAR = "SBD";
    /** Seychelles rupee */
    public static final String SEYCHELLES_RUPEE = "SCR";
    /** Sudanese pound */
    public static final String SUDANESE_POUND = "SDG";
    /** Swedish krona/kronor */
    public static final String SWEDISH_KRONA = "SEK";
    /** Singapore dollar */
    public static final String SINGAPORE_DOLLAR = "SGD";
    /** Saint Helena pound */
    public static final String SAINT_HELENA_POUND = "SHP";
    /** Leone */
    public static final String LEONE = "SLL";
    /** Somali shilling */
    public static final String SOMALI_SHILLING = "SOS";
    /** Surinam dollar */
    public static final String SURINAM_DOLLAR = "SRD";
    /** South Sudanese pound */
    public static final String SOUTH_SUDANESE_POUND = "SSP";
    /** Dobra */
    public static final String DOBRA = "STD";
    /** El Salvador colon */
    public static final String EL_SALVADOR_COLON = "SVC";
    /** Syrian pound */
    public static final String SYRIAN_POUND = "SYP";
    /** Baht */
    public static final String BAHT = "THB";
    /** Somoni */
    public static final String SOMONI = "TJS";
    /**
     * New Turkmenistan manat <a href="https://en.wikipedia.org/wiki/Manat"
     * target="_blank">Manat (Wikipedia)</a>
     */
    public static final String TURKMENISTAN_NEW_MANAT = "TMT";
    /** Tunisian dinar */
    public static final String TUNISIAN_DINAR = "TND";
    /** Paanga */
    public static final String PAANGA = "TOP";
    /** Turkish lira */
    public static final String TURKISH_LIRA = "TRY";
    /**
     * Trinidad and Tobago dollar (customarily known as Trinidad and Tobago
     * dollar)
     */
    public static final String TRINIDAD_AND_TOBAGO_DOLLAR = "TTD";
    /** New Taiwan dollar */
    public static final String NEW_TAIWAN_DOLLAR = "TWD";
    /** Tanzanian shilling */
    public static final String TANZANIAN_SHILLING = "TZS";
    /** Hryvnia */
    public static final String HRYVNIA = "UAH";
    /** Uganda shilling */
    public static final String UGANDA_SHILLING = "UGX";
    /**
     * US dollar (next day) (funds code)
     */
    public static final String US_DOLLAR_NEXT_DAY = "USN";
    /**
     * US dollar
     */
    public static final String US_DOLLAR = "USD";
    /** Peso Uruguayo */
    public static final String PESO_URUGUAYO = "UYU";
    /** Uruguay Peso en Unidades Indexadas (UR) */
    public static final String URUGUAY_PESO_EN_UNIDADES_INDEXADAS_URUIURUI = "UYI";
    /** Uzbekistan Sum */
    public static final String UZBEKISTAN_SUM = "UZS";
    /** Bolivar */
    public static final String BOLIVAR = "VEF";
    /** Dong */
    public static final String DONG = "VND";
    /** Vatu */
    public static final String VATU = "VUV";
    /** Tala */
    public static final String TALA = "WST";
    /** CFA Franc BEAC */
    public static final String CFA_FRANC_BEAC = "XAF";
    /** Silver (one troy ounce) */
    public static final String SILVER = "XAG";
    /** Gold (one troy ounce) */
    public static final String GOLD = "XAU";
    /**
     * <a href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2013-10-31.pdf'>
     * A bond markets Unit of Account code TAT=XBA EURCO (denominated in Units of
     * Account TAT=XUA XBA EURCO EURCO EURO composite unit)</a>
     */
    public static final String BOND_MARKETS_UNIT_EUROPEAN_COMPOSITE_UNIT_EURCO = "XBA";
    /**
     * <a href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2013-10-31.pdf'>
     * A bond markets Unit of Account code TAT=XBB EMU-6 (denominated in Units
     * of Account TAT=XUA XBB EMU-6 6-currency composite unit)</a>
     */
    public static final String BOND_MARKETS_UNIT_EUROPEAN_MONETARY_UNIT_E_M_U__6 = "XBB";
    /**
     * <a href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2013-10-31.pdf'>
     * A bond markets Unit of Account code TAT=XBC EUA-9 (denominated in Units
     * of Account TAT=XUA XBC EUA-9 9-currency composite unit)</a>
     */
    public static final String BOND_MARKETS_UNIT_EUROPEAN_UNIT_OF_ACCOUNT_9_E_U_A__9 = "XBC";
    /**
     * <a href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2013-10-31.pdf'>
     * A bond markets Unit of Account code TAT=XBD EUA-17 (denominated in Units
     * of Account TAT=XUA XBD EUA-17 17-currency composite unit)</a>
     */
    public static final String BOND_MARKETS_UNIT_EUROPEAN_UNIT_OF_ACCOUNT_17_E_U_A__17 = "XBD";
    /** East Caribbean dollar */
    public static final String EAST_CARIBBEAN_DOLLAR = "XCD";
    /**
     * The code <a
     * href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2016-06-23.pdf'
     * >XDR</a> is used to represent the International Monetary Fund (IMF)
     * Special Drawing Right (quote from <a href="https://www.imf.org/external/np/exr/contract/2009/con030209a.htm">
     * https://www.imf.org/external/np/exr/contract/2009/con030209a.htm</a>)
     */
    public static final String SDR_SPECIAL_DRAWING_RIGHT = "XDR";
    /**
     * The name of this currency <a
     * href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2016-06-23.pdf'
     * >The codes assigned for transactions where no currency is involved </a>
     */
    public static final String THE_CODES_ASSIGNED_FOR_TRANSACTIONS_WHERE_NO_CURRENCY_IS_INVOLVED = "XXX";

    /**
     * The CODES specifically reserved for testing purposes. The code <a
     * href='http://www.unicode.org/iso4217am/draft/N1516Amendment-2016-06-23.pdf'
     * >CODES SPECIFICALLY RESERVED FOR TESTING PURPOSES</a> is supposed to be
     * used for Bank transaction tests (quote from <a
     * href="https://www.six-group.com/isoseclists/dl/iso-4217-currency_22nd-ata275.pdf">
     * https://www.six-group.com/isoseclists/dl/iso-4217-currency_22nd-ata275.pdf</a>
     * ).)
     */
    public static final String CODES_SPECIFICALLY_RESERVED_FOR_TESTING_PURPOSES = "XTS";

    /** Palladium (one troy ounce) */
    public static final String PALLADIUM = "XPD";
    /** CFP Franc */
    public static final String CFP_FRANC = "XPF";
    /** Platinum (one troy ounce) */
    public static final String PLATINUM = "XPT";

    /**
     * Sucre
     */
    public static final String SUCRE = "XSU";
    /** CFA Franc BCEAO */
    public static final String CFA_FRANC_BCEAO = "XOF";
    /** Yemeni rial */
    public static final String YEMENI_RIAL = "YER";
    /** Zambian kwacha */
    public static final String ZAMBIAN_KWACHA = "ZMW";
    /** Zimbabwe dollar */
    public static final String ZIMBABWE_DOLLAR = "ZWL";
    /** Rand */
    public static final String RAND = "ZAR";
    /** Adb Unit of Account */
    public static final String ADB_UNIT_OF_ACCOUNT = "XUA";
}
