package zenmevia.edm.musicgames.fluffyhop.resources;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int tp_ad_choices_container = 2131296864;
        public static final int tp_ll_nativebanner = 2131296865;
        public static final int tp_native_ad_choice = 2131296866;
        public static final int tp_native_cta_btn = 2131296867;
        public static final int tp_native_icon_image = 2131296868;
        public static final int tp_native_star = 2131296869;
        public static final int tp_native_text = 2131296870;
        public static final int tp_native_title = 2131296871;
        public static final int tp_star_container = 2131296872;
        public static final int tp_star_score = 2131296873;

        private id() {
        }
    }

    public static final class layout {
        public static final int native_banner_ad_unit = 2131492998;

        private layout() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132017154;

        private xml() {
        }
    }
}
