package com.torronex.myidapp;

public final class R {
    public static final class array {
        public static final int array_campos=0x7f05000a;
        public static final int array_idiomas=0x7f050009;
        public static final int array_midirectorio_otros=0x7f05000b;
        public static final int array_perfil_nombres=0x7f050008;
        public static final int pref_gallery_size_choices=0x7f050000;
        public static final int pref_gallery_size_values=0x7f050001;
        public static final int pref_gallery_slideshow_interval_choices=0x7f050004;
        public static final int pref_gallery_slideshow_interval_values=0x7f050005;
        public static final int pref_gallery_slideshow_transition_choices=0x7f050006;
        public static final int pref_gallery_slideshow_transition_values=0x7f050007;
        public static final int pref_gallery_sort_choices=0x7f050002;
        public static final int pref_gallery_sort_values=0x7f050003;
    }
    public static final class attr {
        /**  Filled bars length. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int bar_length=0x7f010007;
        /**  If false bars are vertical. 
         <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int bar_orientation_horizontal=0x7f01000a;
        /**  Bar pointer radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int bar_pointer_radius=0x7f010008;
        /**  Bar pointer halo radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int bar_pointer_halo_radius=0x7f010009;
        /**  Filled bars thickness. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int bar_thickness=0x7f010006;
        /**  Color circle halo radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int color_center_halo_radius=0x7f010003;
        /**  Color circle radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int color_center_radius=0x7f010002;
        /**  Color selector pointer halo radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int color_pointer_halo_radius=0x7f010005;
        /**  Color selector pointer radius. 
         <p>Must be a dimension value, which is a floating point number appended with a 
         unit such as <code>"14.5sp"</code>. 
         Available units are: px (pixels), dp (density-independent pixels), 
         sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
        */
        public static final int color_pointer_radius=0x7f010004;
        /**  Radius of color wheel. 
        */
        public static final int color_wheel_radius=0x7f010000;
        /**  Thickness of color wheel. 
        */
        public static final int color_wheel_thickness=0x7f010001;
        public static final int supportsAlpha=0x7f01000b;
    }
    public static final class bool {
        public static final int isTablet=0x7f080000;
    }
    public static final class color {
        public static final int bkg_azul_app=0x7f070008;
        public static final int bkg_barra_buscar=0x7f070009;
        public static final int bkg_barra_de_herramientas=0x7f07000a;
        public static final int bkg_barra_superior=0x7f070000;
        public static final int bkg_btn_fondo_blanco=0x7f07000d;
        public static final int bkg_btn_tools=0x7f070007;
        public static final int bkg_tab_unselected=0x7f07000c;
        public static final int bkg_tools=0x7f07000b;
        public static final int txt_color_app=0x7f070002;
        public static final int txt_color_barra_superior=0x7f070001;
        public static final int txt_color_blue=0x7f070005;
        public static final int txt_color_btn_tools=0x7f070004;
        public static final int txt_color_default_personalizar=0x7f070003;
        public static final int txt_color_white_bkg=0x7f070006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f06000e;
        public static final int activity_vertical_margin=0x7f06000f;
        public static final int ambilwarna_hsvHeight=0x7f06000a;
        public static final int ambilwarna_hsvWidth=0x7f06000b;
        public static final int ambilwarna_hueWidth=0x7f06000c;
        public static final int ambilwarna_spacer=0x7f06000d;
        public static final int bar_length=0x7f060007;
        public static final int bar_pointer_halo_radius=0x7f060009;
        public static final int bar_pointer_radius=0x7f060008;
        public static final int bar_thickness=0x7f060006;
        public static final int barra_superior_btn_texto_size=0x7f060012;
        public static final int barra_superior_height=0x7f060010;
        public static final int barra_superior_texto_size=0x7f060011;
        public static final int barra_tools_height=0x7f06001b;
        public static final int btn_nav_height=0x7f060017;
        public static final int btn_nav_texto_size=0x7f060019;
        public static final int btn_nav_width=0x7f060018;
        public static final int btn_tools_height=0x7f060013;
        public static final int btn_tools_menu_height=0x7f060015;
        public static final int btn_tools_menu_texto_size=0x7f060016;
        public static final int btn_tools_width=0x7f060014;
        public static final int color_center_halo_radius=0x7f060002;
        public static final int color_center_radius=0x7f060003;
        public static final int color_pointer_halo_radius=0x7f060004;
        public static final int color_pointer_radius=0x7f060005;
        public static final int color_wheel_radius=0x7f060000;
        public static final int color_wheel_thickness=0x7f060001;
        public static final int iv_tools_height=0x7f06001c;
        public static final int iv_tools_width=0x7f06001d;
        public static final int tools_texto_size=0x7f06001a;
    }
    public static final class drawable {
        public static final int ambilwarna_alphacheckered=0x7f020000;
        public static final int ambilwarna_alphacheckered_tiled=0x7f020001;
        public static final int ambilwarna_arrow_down=0x7f020002;
        public static final int ambilwarna_arrow_right=0x7f020003;
        public static final int ambilwarna_cursor=0x7f020004;
        public static final int ambilwarna_hue=0x7f020005;
        public static final int ambilwarna_target=0x7f020006;
        public static final int bkg_btn_nav=0x7f020007;
        public static final int bkg_btn_nav_left=0x7f020008;
        public static final int bkg_btn_nav_left_pressed=0x7f020009;
        public static final int bkg_btn_nav_left_selector=0x7f02000a;
        public static final int bkg_btn_nav_left_unpressed=0x7f02000b;
        public static final int bkg_btn_nav_right=0x7f02000c;
        public static final int bkg_btn_nav_right_pressed=0x7f02000d;
        public static final int bkg_btn_nav_right_selector=0x7f02000e;
        public static final int bkg_btn_nav_right_unpressed=0x7f02000f;
        public static final int bkg_btn_tools=0x7f020010;
        public static final int bkg_btn_tools_fondo_azul=0x7f020011;
        public static final int bkg_btn_tools_fondo_blanco=0x7f020012;
        public static final int bkg_btn_tools_pressed=0x7f020013;
        public static final int bkg_btn_tools_unpressed=0x7f020014;
        public static final int bkg_btn_tools_unpressed_fondo_blanco=0x7f020015;
        public static final int bkg_menu_tools=0x7f020016;
        public static final int bkg_search=0x7f020017;
        public static final int camera_crop_height=0x7f020018;
        public static final int camera_crop_width=0x7f020019;
        public static final int campo_selected=0x7f02001a;
        public static final int detail_photo_border=0x7f02001b;
        public static final int holo_scrubber_control=0x7f02001c;
        public static final int holo_scrubber_progress=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int ic_launcherb=0x7f02001f;
        public static final int ic_menu_3d_globe=0x7f020020;
        public static final int ic_menu_camera_video_view=0x7f020021;
        public static final int ic_menu_view_details=0x7f020022;
        public static final int icon_about=0x7f020023;
        public static final int icon_about_b=0x7f020024;
        public static final int icon_add_card=0x7f020025;
        public static final int icon_add_cardb=0x7f020026;
        public static final int icon_add_cardc=0x7f020027;
        public static final int icon_add_contacto=0x7f020028;
        public static final int icon_bajar=0x7f020029;
        public static final int icon_citas_selected=0x7f02002a;
        public static final int icon_citas_selectedb=0x7f02002b;
        public static final int icon_citas_unselected=0x7f02002c;
        public static final int icon_citas_unselectedb=0x7f02002d;
        public static final int icon_compartir=0x7f02002e;
        public static final int icon_configuracion=0x7f02002f;
        public static final int icon_directorio_selected=0x7f020030;
        public static final int icon_directorio_unselected=0x7f020031;
        public static final int icon_editar=0x7f020032;
        public static final int icon_editar_white=0x7f020033;
        public static final int icon_email=0x7f020034;
        public static final int icon_escanear=0x7f020035;
        public static final int icon_escanear_white=0x7f020036;
        public static final int icon_extra_selected=0x7f020037;
        public static final int icon_extra_unselected=0x7f020038;
        public static final int icon_help=0x7f020039;
        public static final int icon_idiomas=0x7f02003a;
        public static final int icon_llamar=0x7f02003b;
        public static final int icon_login=0x7f02003c;
        public static final int icon_misdrs_selected=0x7f02003d;
        public static final int icon_misdrs_selectedb=0x7f02003e;
        public static final int icon_misdrs_unselected=0x7f02003f;
        public static final int icon_misdrs_unselectedb=0x7f020040;
        public static final int icon_mistarjetas_gray=0x7f020041;
        public static final int icon_mistarjetas_selected=0x7f020042;
        public static final int icon_mistarjetas_unselected=0x7f020043;
        public static final int icon_mistarjetas_white=0x7f020044;
        public static final int icon_otros=0x7f020045;
        public static final int icon_play=0x7f020046;
        public static final int icon_qrcode=0x7f020047;
        public static final int icon_record=0x7f020048;
        public static final int icon_refresh=0x7f020049;
        public static final int icon_save=0x7f02004a;
        public static final int icon_search=0x7f02004b;
        public static final int icon_search_alfa=0x7f02004c;
        public static final int icon_stop=0x7f02004d;
        public static final int icon_upgrade=0x7f02004e;
        public static final int icono=0x7f02004f;
        public static final int icono_grande=0x7f020050;
        public static final int indicator_autocrop=0x7f020051;
        public static final int scrubber_control_disabled_holo=0x7f020052;
        public static final int scrubber_control_focused_holo=0x7f020053;
        public static final int scrubber_control_normal_holo=0x7f020054;
        public static final int scrubber_control_pressed_holo=0x7f020055;
        public static final int scrubber_primary_holo=0x7f020056;
        public static final int scrubber_secondary_holo=0x7f020057;
        public static final int scrubber_track_holo_dark=0x7f020058;
        public static final int scrubber_track_holo_light=0x7f020059;
        public static final int tab_bg_selected=0x7f02005a;
        public static final int tab_bg_selector=0x7f02005b;
        public static final int tab_bg_unselected=0x7f02005c;
        public static final int tab_citas_selector=0x7f02005d;
        public static final int tab_directorio_selector=0x7f02005e;
        public static final int tab_extra_selector=0x7f02005f;
        public static final int tab_misdrs_selector=0x7f020060;
        public static final int tab_mistarjetas_selector=0x7f020061;
    }
    public static final class id {
        public static final int action_settings=0x7f0900d7;
        public static final int ambilwarna_alphaCheckered=0x7f0900a3;
        public static final int ambilwarna_alphaCursor=0x7f0900a6;
        public static final int ambilwarna_cursor=0x7f0900a5;
        public static final int ambilwarna_dialogView=0x7f09009f;
        public static final int ambilwarna_newColor=0x7f0900aa;
        public static final int ambilwarna_oldColor=0x7f0900a9;
        public static final int ambilwarna_overlay=0x7f0900a4;
        public static final int ambilwarna_pref_widget_box=0x7f0900ab;
        public static final int ambilwarna_state=0x7f0900a8;
        public static final int ambilwarna_target=0x7f0900a7;
        public static final int ambilwarna_viewContainer=0x7f0900a0;
        public static final int ambilwarna_viewHue=0x7f0900a2;
        public static final int ambilwarna_viewSatBri=0x7f0900a1;
        public static final int bounding_view=0x7f09000f;
        public static final int btn_about_email=0x7f090005;
        public static final int btn_about_mobol=0x7f090007;
        public static final int btn_about_terminos=0x7f090006;
        public static final int btn_anterior=0x7f090003;
        public static final int btn_cambiar_color=0x7f090055;
        public static final int btn_cancelar=0x7f090049;
        public static final int btn_cargar_imagen_1=0x7f09007e;
        public static final int btn_cargar_imagen_2=0x7f090081;
        public static final int btn_cerrar_qrcode=0x7f09009d;
        public static final int btn_compartir=0x7f090030;
        public static final int btn_configuracion_cambiar_locale=0x7f090014;
        public static final int btn_configuracion_cambiar_pass=0x7f090018;
        public static final int btn_delete=0x7f090057;
        public static final int btn_delete_all=0x7f090059;
        public static final int btn_descargar=0x7f090034;
        public static final int btn_editar=0x7f090040;
        public static final int btn_email=0x7f090037;
        public static final int btn_escanear=0x7f09000c;
        public static final int btn_grabar_audio1=0x7f090084;
        public static final int btn_grabar_audio2=0x7f090088;
        public static final int btn_grabar_recordatorio=0x7f09005c;
        public static final int btn_guardar=0x7f090063;
        public static final int btn_guardar_perfil=0x7f09004a;
        public static final int btn_guardar_tarjeta=0x7f09000d;
        public static final int btn_llamar=0x7f090036;
        public static final int btn_login=0x7f09001b;
        public static final int btn_midirectorio_search=0x7f090026;
        public static final int btn_nueva_tarjeta=0x7f090021;
        public static final int btn_nueva_tarjeta_b=0x7f09002c;
        public static final int btn_otros=0x7f090032;
        public static final int btn_play_audio=0x7f09003a;
        public static final int btn_play_audio1=0x7f090085;
        public static final int btn_play_audio2=0x7f090089;
        public static final int btn_play_recordatorio=0x7f09003b;
        public static final int btn_qr=0x7f09002f;
        public static final int btn_recordar_pass=0x7f09001d;
        public static final int btn_refresh=0x7f090031;
        public static final int btn_refresh_b=0x7f090023;
        public static final int btn_registrar=0x7f09001c;
        public static final int btn_registro_terminos=0x7f090062;
        public static final int btn_reset=0x7f090027;
        public static final int btn_show_recordatorio=0x7f090038;
        public static final int btn_siguiente=0x7f090043;
        public static final int btn_siguiente_down=0x7f09008c;
        public static final int btn_upgrade=0x7f090098;
        public static final int btn_upgrade_b=0x7f090099;
        public static final int button=0x7f09001f;
        public static final int camera_preview=0x7f09000e;
        public static final int cb_audio_1=0x7f090087;
        public static final int cb_audio_2=0x7f09008b;
        public static final int cb_campo_1=0x7f090065;
        public static final int cb_campo_10=0x7f090077;
        public static final int cb_campo_11=0x7f090079;
        public static final int cb_campo_12=0x7f09007b;
        public static final int cb_campo_13=0x7f09007d;
        public static final int cb_campo_2=0x7f090067;
        public static final int cb_campo_3=0x7f090069;
        public static final int cb_campo_4=0x7f09006b;
        public static final int cb_campo_5=0x7f09006d;
        public static final int cb_campo_6=0x7f09006f;
        public static final int cb_campo_7=0x7f090071;
        public static final int cb_campo_8=0x7f090073;
        public static final int cb_campo_9=0x7f090075;
        public static final int cb_imagen_1=0x7f090080;
        public static final int cb_imagen_2=0x7f090083;
        public static final int cb_perfil_default=0x7f090047;
        public static final int colorPicker=0x7f090093;
        public static final int decode_failed=0x7f090001;
        public static final int decoded=0x7f090000;
        public static final int details_bit_rate_row=0x7f0900c5;
        public static final int details_bit_rate_value=0x7f0900c6;
        public static final int details_codec_row=0x7f0900c9;
        public static final int details_codec_value=0x7f0900ca;
        public static final int details_date_taken_row=0x7f0900cb;
        public static final int details_date_taken_value=0x7f0900cc;
        public static final int details_duration_row=0x7f0900c1;
        public static final int details_duration_value=0x7f0900c2;
        public static final int details_file_size_value=0x7f0900b2;
        public static final int details_format_row=0x7f0900c7;
        public static final int details_format_value=0x7f0900c8;
        public static final int details_frame_rate_row=0x7f0900c3;
        public static final int details_frame_rate_value=0x7f0900c4;
        public static final int details_image_title=0x7f0900b1;
        public static final int details_latitude_row=0x7f0900bb;
        public static final int details_latitude_value=0x7f0900bc;
        public static final int details_location_row=0x7f0900bf;
        public static final int details_location_value=0x7f0900c0;
        public static final int details_longitude_row=0x7f0900bd;
        public static final int details_longitude_value=0x7f0900be;
        public static final int details_make_row=0x7f0900b5;
        public static final int details_make_value=0x7f0900b6;
        public static final int details_model_row=0x7f0900b7;
        public static final int details_model_value=0x7f0900b8;
        public static final int details_resolution_row=0x7f0900b3;
        public static final int details_resolution_value=0x7f0900b4;
        public static final int details_thumbnail_image=0x7f0900b0;
        public static final int details_whitebalance_row=0x7f0900b9;
        public static final int details_whitebalance_value=0x7f0900ba;
        public static final int discard=0x7f0900ae;
        public static final int et_audio1=0x7f090086;
        public static final int et_audio2=0x7f09008a;
        public static final int et_campo_1=0x7f090064;
        public static final int et_campo_10=0x7f090076;
        public static final int et_campo_11=0x7f090078;
        public static final int et_campo_12=0x7f09007a;
        public static final int et_campo_13=0x7f09007c;
        public static final int et_campo_2=0x7f090066;
        public static final int et_campo_3=0x7f090068;
        public static final int et_campo_4=0x7f09006a;
        public static final int et_campo_5=0x7f09006c;
        public static final int et_campo_6=0x7f09006e;
        public static final int et_campo_7=0x7f090070;
        public static final int et_campo_8=0x7f090072;
        public static final int et_campo_9=0x7f090074;
        public static final int et_configuracion_email=0x7f090011;
        public static final int et_configuracion_nombre=0x7f090010;
        public static final int et_configuracion_pass=0x7f090012;
        public static final int et_configuracion_pass_actual=0x7f090015;
        public static final int et_configuracion_pass_nuevo=0x7f090016;
        public static final int et_configuracion_pass_nuevo_2=0x7f090017;
        public static final int et_login_email=0x7f090019;
        public static final int et_login_password=0x7f09001a;
        public static final int et_midirectorio_search=0x7f090025;
        public static final int et_recordatorio=0x7f09005b;
        public static final int et_registro_email=0x7f090060;
        public static final int et_registro_nombre=0x7f09005f;
        public static final int et_registro_password=0x7f090061;
        public static final int et_tarjeta_id=0x7f09000b;
        public static final int image=0x7f0900ac;
        public static final int imageView=0x7f090020;
        public static final int imagetab=0x7f0900d5;
        public static final int iv_btn_audio=0x7f090035;
        public static final int iv_btn_audio_play=0x7f09005e;
        public static final int iv_btn_audio_record=0x7f09005d;
        public static final int iv_btn_descargar=0x7f090041;
        public static final int iv_btn_otros=0x7f090033;
        public static final int iv_btn_recordatorio=0x7f090039;
        public static final int iv_imagen_1=0x7f09007f;
        public static final int iv_imagen_2=0x7f090082;
        public static final int iv_list_image=0x7f0900d1;
        public static final int iv_qrcode=0x7f09009b;
        public static final int ll_bar_search=0x7f090024;
        public static final int ll_botones=0x7f09002e;
        public static final int ll_bottom=0x7f09002d;
        public static final int ll_btn_color=0x7f090094;
        public static final int ll_campos=0x7f09004b;
        public static final int ll_color_module=0x7f090091;
        public static final int ll_contenido=0x7f090029;
        public static final int ll_mi_tarjeta=0x7f09002a;
        public static final int ll_navegacion=0x7f090042;
        public static final int ll_opciones_botones=0x7f090048;
        public static final int ll_opciones_default=0x7f090046;
        public static final int ll_opciones_nombre=0x7f090044;
        public static final int ll_parent=0x7f090008;
        public static final int ll_qrcode=0x7f09009a;
        public static final int ll_sin_tarjeta=0x7f09003f;
        public static final int ll_tarjeta_container=0x7f09003e;
        public static final int ll_tarjeta_fondo=0x7f09008d;
        public static final int ll_tools_color=0x7f090053;
        public static final int ll_tools_delete=0x7f090056;
        public static final int ll_tools_delete_all=0x7f090058;
        public static final int ll_tools_size=0x7f09004d;
        public static final int ll_tools_size_image=0x7f090050;
        public static final int ll_topbar=0x7f090009;
        public static final int llimagelist=0x7f0900d0;
        public static final int lv_menu=0x7f090022;
        public static final int next=0x7f0900cf;
        public static final int pager=0x7f090095;
        public static final int radio_patron=0x7f09008e;
        public static final int radio_patron_1=0x7f09008f;
        public static final int radio_patron_2=0x7f090090;
        public static final int rl_bar_perfil=0x7f090028;
        public static final int rotate=0x7f0900ce;
        public static final int save=0x7f0900ad;
        public static final int sb_size=0x7f09004e;
        public static final int sb_size_image=0x7f090051;
        public static final int scroll_view=0x7f0900af;
        public static final int section_label=0x7f0900cd;
        public static final int sp_idioma_nombre=0x7f090013;
        public static final int sp_perfil_nombre=0x7f090045;
        public static final int svbar=0x7f090092;
        public static final int tabsLayout=0x7f0900d4;
        public static final int tabtext=0x7f0900d6;
        public static final int textView=0x7f09001e;
        public static final int topbar=0x7f090002;
        public static final int tv_agregar_tarjeta=0x7f09000a;
        public static final int tv_barra_superior_titulo=0x7f090004;
        public static final int tv_campos_conteo=0x7f09005a;
        public static final int tv_campos_nombre=0x7f09004c;
        public static final int tv_fecha_vence=0x7f090096;
        public static final int tv_list_label=0x7f0900d2;
        public static final int tv_list_sublabel=0x7f0900d3;
        public static final int tv_mitarjeta_no_tarjeta=0x7f09002b;
        public static final int tv_perfil_conteo=0x7f09003d;
        public static final int tv_perfil_nombre=0x7f09003c;
        public static final int tv_premium_comprado=0x7f090097;
        public static final int tv_qrcode_id=0x7f09009c;
        public static final int tv_sb_text_size=0x7f09004f;
        public static final int tv_sb_text_size_image=0x7f090052;
        public static final int v_color_seleccionado=0x7f090054;
        public static final int wbextras=0x7f09009e;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_agregar_tarjeta=0x7f030001;
        public static final int activity_capture=0x7f030002;
        public static final int activity_configuracion=0x7f030003;
        public static final int activity_login=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_menu=0x7f030006;
        public static final int activity_midirectorio=0x7f030007;
        public static final int activity_mitarjeta=0x7f030008;
        public static final int activity_mitarjeta_b=0x7f030009;
        public static final int activity_opciones_tarjeta=0x7f03000a;
        public static final int activity_personalizar_diseno=0x7f03000b;
        public static final int activity_personalizar_diseno_b=0x7f03000c;
        public static final int activity_personalizar_diseno_old=0x7f03000d;
        public static final int activity_preview_tarjeta=0x7f03000e;
        public static final int activity_registro=0x7f03000f;
        public static final int activity_seleccionar_campos=0x7f030010;
        public static final int activity_seleccionar_diseno=0x7f030011;
        public static final int activity_seleccionar_diseno_b=0x7f030012;
        public static final int activity_splash=0x7f030013;
        public static final int activity_tab=0x7f030014;
        public static final int activity_tabb=0x7f030015;
        public static final int activity_upgrade=0x7f030016;
        public static final int activity_verqrcode=0x7f030017;
        public static final int activity_webview=0x7f030018;
        public static final int ambilwarna_dialog=0x7f030019;
        public static final int ambilwarna_pref_widget=0x7f03001a;
        public static final int cropimage=0x7f03001b;
        public static final int detailsview=0x7f03001c;
        public static final int fragment_tab_dummy=0x7f03001d;
        public static final int rotateimage=0x7f03001e;
        public static final int row_menu_list=0x7f03001f;
        public static final int tabs_bg=0x7f030020;
    }
    public static final class menu {
        public static final int tab=0x7f0b0000;
    }
    public static final class string {
        public static final int about_mensaje_app=0x7f040159;
        public static final int about_mensaje_email_subject=0x7f04015e;
        public static final int about_mensaje_mobol=0x7f04015c;
        public static final int about_mensaje_terminos=0x7f04015b;
        public static final int about_txt_enviar_email=0x7f04015a;
        public static final int about_txt_enviar_email_mobol=0x7f04015d;
        public static final int action_settings=0x7f040081;
        public static final int all_images=0x7f040001;
        public static final int all_videos=0x7f040002;
        public static final int app_name=0x7f040000;
        public static final int app_title=0x7f04007b;
        public static final int app_version=0x7f04007a;
        public static final int btn_anterior=0x7f04007e;
        public static final int btn_cambiar_color=0x7f04012d;
        public static final int btn_cancelar_tarjeta=0x7f0400cc;
        public static final int btn_cargar_imagen=0x7f0400c0;
        public static final int btn_cargar_imagen_1=0x7f0400be;
        public static final int btn_cargar_imagen_2=0x7f0400bf;
        public static final int btn_cerrar_qrcode=0x7f04011d;
        public static final int btn_delete=0x7f04012e;
        public static final int btn_delete_all=0x7f04012f;
        public static final int btn_grabar_audio=0x7f0400c1;
        public static final int btn_guardar_tarjeta=0x7f0400cb;
        public static final int btn_play_audio=0x7f0400c2;
        public static final int btn_refresh=0x7f040080;
        public static final int btn_reset=0x7f040130;
        public static final int btn_siguiente=0x7f04007f;
        public static final int btn_siguiente_down=0x7f040084;
        public static final int btn_stop_audio=0x7f0400c3;
        public static final int btn_tarjeta_audio=0x7f04011b;
        public static final int btn_tarjeta_compartir=0x7f04011a;
        public static final int btn_tarjeta_descargar=0x7f04011c;
        public static final int btn_tarjeta_editar=0x7f040119;
        public static final int btn_tarjeta_nueva=0x7f040117;
        public static final int btn_tarjeta_qrcode=0x7f040118;
        public static final int camera_attach=0x7f040028;
        public static final int camera_cancel=0x7f040029;
        public static final int camera_crop=0x7f04002a;
        public static final int camera_label=0x7f040003;
        public static final int camera_pick_wallpaper=0x7f04002f;
        public static final int camera_play=0x7f040027;
        public static final int camera_set=0x7f040026;
        public static final int camera_setas_wallpaper=0x7f040030;
        public static final int camera_share=0x7f040025;
        public static final int camera_toss=0x7f040024;
        public static final int camerasettings=0x7f040047;
        public static final int capture_picture=0x7f04001c;
        public static final int capture_video=0x7f04001d;
        public static final int compartir_title=0x7f040180;
        public static final int compartir_txt_msj1=0x7f04017d;
        public static final int compartir_txt_msj2=0x7f04017e;
        public static final int compartir_txt_msj3=0x7f04017f;
        public static final int configuracion_btn_cambiar_idioma=0x7f040101;
        public static final int configuracion_btn_cambiar_pass=0x7f04010a;
        public static final int configuracion_dialog_pass_no_valida_msj=0x7f04010c;
        public static final int configuracion_dialog_pass_no_valida_titulo=0x7f04010b;
        public static final int configuracion_dialog_pass_nuevo_match_msj=0x7f04010e;
        public static final int configuracion_dialog_pass_nuevo_match_titulo=0x7f04010d;
        public static final int configuracion_toast_cambio_exito=0x7f04010f;
        public static final int configuracion_toast_operacion_exito=0x7f040110;
        public static final int configuracion_txt_email=0x7f040104;
        public static final int configuracion_txt_nombre=0x7f040103;
        public static final int configuracion_txt_password=0x7f040105;
        public static final int configuracion_txt_seccion_pass=0x7f040106;
        public static final int configuracion_txt_seccion_pass_actual=0x7f040107;
        public static final int configuracion_txt_seccion_pass_nueva=0x7f040108;
        public static final int configuracion_txt_seccion_pass_nueva2=0x7f040109;
        public static final int confirm_delete_message=0x7f040021;
        public static final int confirm_delete_multiple_message=0x7f040023;
        public static final int confirm_delete_title=0x7f040020;
        public static final int confirm_delete_video_message=0x7f040022;
        public static final int context_menu_header=0x7f040062;
        public static final int crop_discard_text=0x7f04001f;
        public static final int crop_label=0x7f040009;
        public static final int crop_save_text=0x7f04001e;
        public static final int default_value_pref_gallery_size=0x7f040036;
        public static final int default_value_pref_gallery_slideshow_interval=0x7f04003e;
        public static final int default_value_pref_gallery_slideshow_transition=0x7f040042;
        public static final int default_value_pref_gallery_sort=0x7f04003a;
        public static final int delete_images_message=0x7f040079;
        public static final int details=0x7f040014;
        public static final int details_bit_rate=0x7f040058;
        public static final int details_codec=0x7f040059;
        public static final int details_date_taken=0x7f040056;
        public static final int details_dimension_x=0x7f04005b;
        public static final int details_duration=0x7f040055;
        public static final int details_file_size=0x7f04004d;
        public static final int details_format=0x7f04005a;
        public static final int details_fps=0x7f04005e;
        public static final int details_frame_rate=0x7f040057;
        public static final int details_hms=0x7f04005d;
        public static final int details_image_latitude=0x7f040052;
        public static final int details_image_location=0x7f040054;
        public static final int details_image_longitude=0x7f040053;
        public static final int details_image_make=0x7f04004f;
        public static final int details_image_model=0x7f040050;
        public static final int details_image_resolution=0x7f04004e;
        public static final int details_image_whitebalance=0x7f040051;
        public static final int details_kbps=0x7f04005f;
        public static final int details_mbps=0x7f040060;
        public static final int details_ms=0x7f04005c;
        public static final int details_ok=0x7f040061;
        public static final int details_panel_title=0x7f04004c;
        public static final int dialog_aceptar=0x7f040181;
        public static final int dialog_actualizar=0x7f040186;
        public static final int dialog_cancelar=0x7f040182;
        public static final int dialog_enviar_email=0x7f04018a;
        public static final int dialog_llamar=0x7f04018b;
        public static final int dialog_login=0x7f040188;
        public static final int dialog_login_requerido_msj=0x7f0400d4;
        public static final int dialog_login_requerido_titulo=0x7f0400d3;
        public static final int dialog_msj_default_error=0x7f0400d1;
        public static final int dialog_msj_editar_campos_nok=0x7f04019a;
        public static final int dialog_msj_editar_campos_ok=0x7f040198;
        public static final int dialog_msj_editar_diseno_eliminar_campo=0x7f040135;
        public static final int dialog_msj_editar_diseno_eliminar_campo_all=0x7f040137;
        public static final int dialog_msj_editar_diseno_tarjeta_borrada=0x7f040139;
        public static final int dialog_msj_guardar_perfil_existe=0x7f040196;
        public static final int dialog_msj_guardar_perfil_nok=0x7f040194;
        public static final int dialog_msj_guardar_perfil_ok=0x7f040192;
        public static final int dialog_msj_load_files_nok=0x7f04019c;
        public static final int dialog_msj_load_files_ok=0x7f04019d;
        public static final int dialog_msj_menu_borrar_mistarjetas=0x7f040190;
        public static final int dialog_msj_mistarjetas_personalizacion=0x7f04013b;
        public static final int dialog_msj_perfil_cantidad_max_a=0x7f04018d;
        public static final int dialog_msj_perfil_cantidad_max_b=0x7f04018e;
        public static final int dialog_msj_perfil_existente=0x7f0400cf;
        public static final int dialog_msj_perfil_seleccionar=0x7f0400cd;
        public static final int dialog_msj_seleccion_campos_no_campos=0x7f0400d9;
        public static final int dialog_msj_seleccion_campos_sin_info=0x7f0400d7;
        public static final int dialog_no=0x7f040184;
        public static final int dialog_ok=0x7f040185;
        public static final int dialog_otros=0x7f040189;
        public static final int dialog_salir=0x7f040187;
        public static final int dialog_si=0x7f040183;
        public static final int dialog_titulo_editar_campos_nok=0x7f040199;
        public static final int dialog_titulo_editar_campos_ok=0x7f040197;
        public static final int dialog_titulo_editar_diseno_eliminar_campo=0x7f040134;
        public static final int dialog_titulo_editar_diseno_eliminar_campo_all=0x7f040136;
        public static final int dialog_titulo_editar_diseno_tarjeta_borrada=0x7f040138;
        public static final int dialog_titulo_guardar_perfil_existe=0x7f040195;
        public static final int dialog_titulo_guardar_perfil_nok=0x7f040193;
        public static final int dialog_titulo_guardar_perfil_ok=0x7f040191;
        public static final int dialog_titulo_load_files_nok=0x7f04019b;
        public static final int dialog_titulo_menu_borrar_mistarjetas=0x7f04018f;
        public static final int dialog_titulo_mistarjetas_personalizacion=0x7f04013a;
        public static final int dialog_titulo_perfil_cantidad_max=0x7f04018c;
        public static final int dialog_titulo_perfil_default_error=0x7f0400d0;
        public static final int dialog_titulo_perfil_existente=0x7f0400ce;
        public static final int dialog_titulo_seleccion_campos_no_campos=0x7f0400d8;
        public static final int dialog_titulo_seleccion_campos_sin_info=0x7f0400d6;
        public static final int directorio_agregar_tarjeta=0x7f040147;
        public static final int directorio_agregar_tarjeta_btn_agregar=0x7f040149;
        public static final int directorio_agregar_tarjeta_btn_escanear=0x7f04014a;
        public static final int directorio_agregar_tarjeta_txt=0x7f040148;
        public static final int directorio_btn_actualizar=0x7f040144;
        public static final int directorio_btn_email=0x7f040143;
        public static final int directorio_btn_llamar=0x7f040142;
        public static final int directorio_btn_otros=0x7f040145;
        public static final int directorio_btn_play_recordatorio=0x7f040141;
        public static final int directorio_btn_search=0x7f040140;
        public static final int directorio_buscar_no_resultado=0x7f04014b;
        public static final int directorio_search=0x7f04013f;
        public static final int directorio_sin_tarjetas=0x7f04013e;
        public static final int directorio_titulo=0x7f04013c;
        public static final int directorio_tools=0x7f040146;
        public static final int downloading_cards=0x7f0401a7;
        public static final int downloading_files=0x7f0401a6;
        public static final int file_info_title=0x7f040074;
        public static final int gadget_title=0x7f040073;
        public static final int gallery_camera_bucket_name=0x7f040006;
        public static final int gallery_camera_media_bucket_name=0x7f040008;
        public static final int gallery_camera_videos_bucket_name=0x7f040007;
        public static final int gallery_label=0x7f040005;
        public static final int gallery_picker_label=0x7f040004;
        public static final int hint_buscar=0x7f04013d;
        public static final int image_gallery_NoImageView_text=0x7f040048;
        public static final int loading_editar_campos=0x7f0401a3;
        public static final int loading_files=0x7f0401a5;
        public static final int loading_generico=0x7f0401a4;
        public static final int loading_login=0x7f0401a1;
        public static final int loading_registro=0x7f0401a2;
        public static final int loading_video=0x7f04006e;
        public static final int login_btn_iniciar_sesion=0x7f0400e0;
        public static final int login_btn_recordar_password=0x7f0400e4;
        public static final int login_btn_registrarse=0x7f0400e2;
        public static final int login_dialog_campos_vacio_msj=0x7f0400e9;
        public static final int login_dialog_campos_vacio_titulo=0x7f0400e8;
        public static final int login_dialog_email_error_msj=0x7f0400eb;
        public static final int login_dialog_email_error_titulo=0x7f0400ea;
        public static final int login_dialog_error_msj=0x7f0400e7;
        public static final int login_dialog_error_operacion=0x7f0400ef;
        public static final int login_dialog_error_titulo=0x7f0400e6;
        public static final int login_dialog_recordar_pass_error=0x7f0400ed;
        public static final int login_dialog_recordar_pass_exito=0x7f0400ee;
        public static final int login_dialog_recordar_pass_titulo=0x7f0400ec;
        public static final int login_toast_exito=0x7f0400e5;
        public static final int login_txt_email=0x7f0400de;
        public static final int login_txt_mensaje=0x7f0400dd;
        public static final int login_txt_mensaje_no_cuenta=0x7f0400e1;
        public static final int login_txt_mensaje_olvido_password=0x7f0400e3;
        public static final int login_txt_mensaje_recordar_password=0x7f0400db;
        public static final int login_txt_password=0x7f0400df;
        public static final int menu_dialog_logout_ok_msj=0x7f04017b;
        public static final int menu_dialog_logout_ok_titulo=0x7f04017a;
        public static final int menu_txt_about=0x7f040174;
        public static final int menu_txt_about_hint=0x7f040175;
        public static final int menu_txt_ayuda=0x7f04016a;
        public static final int menu_txt_ayuda_hint=0x7f04016b;
        public static final int menu_txt_configuracion=0x7f04016e;
        public static final int menu_txt_configuracion_hint=0x7f04016f;
        public static final int menu_txt_datos=0x7f04016c;
        public static final int menu_txt_datos_hint=0x7f04016d;
        public static final int menu_txt_escanear=0x7f040170;
        public static final int menu_txt_escanear_hint=0x7f040171;
        public static final int menu_txt_upgrade=0x7f040172;
        public static final int menu_txt_upgrade_hint=0x7f040173;
        public static final int menu_txt_login=0x7f040176;
        public static final int menu_txt_login_hint=0x7f040177;
        public static final int menu_txt_logout=0x7f040178;
        public static final int menu_txt_logout_hint=0x7f040179;
        public static final int mistarjetas_dialog_actualizacion_msj=0x7f040123;
        public static final int mistarjetas_dialog_actualizacion_titulo=0x7f040122;
        public static final int mistarjetas_dialog_caducado_msj=0x7f040121;
        public static final int mistarjetas_dialog_caducado_titulo=0x7f040120;
        public static final int movieviewlabel=0x7f04006d;
        public static final int multiface_crop_help=0x7f040064;
        public static final int multiselect=0x7f04001b;
        public static final int multiselect_cancel=0x7f040078;
        public static final int multiselect_delete=0x7f040077;
        public static final int multiselect_share=0x7f040076;
        public static final int nav_anterior=0x7f04007c;
        public static final int nav_siguiente=0x7f04007d;
        public static final int next=0x7f040017;
        public static final int no_location_image=0x7f04004b;
        public static final int no_storage=0x7f04000d;
        public static final int no_way_to_share=0x7f04002d;
        public static final int no_way_to_share_image=0x7f04002b;
        public static final int no_way_to_share_video=0x7f04002c;
        public static final int not_enough_space=0x7f04000e;
        public static final int personalizar_editando=0x7f04012a;
        public static final int personalizar_editando_imagen=0x7f04012b;
        public static final int photos_gallery_title=0x7f040065;
        public static final int pick_photos_gallery_title=0x7f040066;
        public static final int pick_videos_gallery_title=0x7f040068;
        public static final int pref_gallery_category=0x7f040031;
        public static final int pref_gallery_confirm_delete_summary=0x7f04004a;
        public static final int pref_gallery_confirm_delete_title=0x7f040049;
        public static final int pref_gallery_size_dialogtitle=0x7f040035;
        public static final int pref_gallery_size_summary=0x7f040034;
        public static final int pref_gallery_size_title=0x7f040033;
        public static final int pref_gallery_slideshow_interval_dialogtitle=0x7f04003d;
        public static final int pref_gallery_slideshow_interval_summary=0x7f04003c;
        public static final int pref_gallery_slideshow_interval_title=0x7f04003b;
        public static final int pref_gallery_slideshow_repeat_summary=0x7f040044;
        public static final int pref_gallery_slideshow_repeat_title=0x7f040043;
        public static final int pref_gallery_slideshow_shuffle_summary=0x7f040046;
        public static final int pref_gallery_slideshow_shuffle_title=0x7f040045;
        public static final int pref_gallery_slideshow_transition_dialogtitle=0x7f040041;
        public static final int pref_gallery_slideshow_transition_summary=0x7f040040;
        public static final int pref_gallery_slideshow_transition_title=0x7f04003f;
        public static final int pref_gallery_sort_dialogtitle=0x7f040039;
        public static final int pref_gallery_sort_summary=0x7f040038;
        public static final int pref_gallery_sort_title=0x7f040037;
        public static final int pref_slideshow_category=0x7f040032;
        public static final int preferences_label=0x7f04000b;
        public static final int preparing_sd=0x7f04000f;
        public static final int preview_btn_guardar=0x7f04014e;
        public static final int preview_btn_recordatorio=0x7f04014f;
        public static final int preview_btn_reproducir=0x7f040150;
        public static final int preview_dialog_msj_cancel_scan=0x7f040155;
        public static final int preview_dialog_msj_cargar_tarjeta_nok=0x7f040157;
        public static final int preview_dialog_titulo_cancel_scan=0x7f040154;
        public static final int preview_dialog_titulo_cargar_tarjeta_nok=0x7f040156;
        public static final int preview_et_recordatorio=0x7f040151;
        public static final int preview_loading=0x7f040153;
        public static final int preview_titulo=0x7f04014d;
        public static final int preview_titulo_tools=0x7f040152;
        public static final int registro_btn_registrarse=0x7f0400f9;
        public static final int registro_dialog_campos_vacio_msj=0x7f0400fe;
        public static final int registro_dialog_campos_vacio_titulo=0x7f0400fd;
        public static final int registro_dialog_email_error_msj=0x7f040100;
        public static final int registro_dialog_email_error_titulo=0x7f0400ff;
        public static final int registro_dialog_error_msj=0x7f0400fc;
        public static final int registro_dialog_error_titulo=0x7f0400fb;
        public static final int registro_mensaje_aceptacion_terminos=0x7f0400f7;
        public static final int registro_mensaje_username=0x7f0400f6;
        public static final int registro_toast_exito=0x7f0400fa;
        public static final int registro_txt_email=0x7f0400f4;
        public static final int registro_txt_idioma=0x7f0400f0;
        public static final int registro_txt_mensaje=0x7f0400f2;
        public static final int registro_txt_nombre=0x7f0400f3;
        public static final int registro_txt_password=0x7f0400f5;
        public static final int registro_txt_terminos=0x7f0400f8;
        public static final int resume_playing_message=0x7f040070;
        public static final int resume_playing_restart=0x7f040072;
        public static final int resume_playing_resume=0x7f040071;
        public static final int resume_playing_title=0x7f04006f;
        public static final int rotate=0x7f040016;
        public static final int rotate_left=0x7f040018;
        public static final int rotate_right=0x7f040019;
        public static final int runningFaceDetection=0x7f040012;
        public static final int savingImage=0x7f040011;
        public static final int select_diseno_msj=0x7f040125;
        public static final int select_diseno_titulo=0x7f040124;
        public static final int select_diseno_txt_barra_inferior=0x7f040128;
        public static final int select_diseno_txt_fondo_plano=0x7f040127;
        public static final int select_diseno_txt_select_patron=0x7f040126;
        public static final int select_profile_hint_spinner=0x7f0401a8;
        public static final int sendImage=0x7f040069;
        public static final int sendVideo=0x7f04006b;
        public static final int send_media_files=0x7f04006c;
        public static final int setImage=0x7f04006a;
        public static final int show_on_map=0x7f040015;
        public static final int slide_show=0x7f04001a;
        public static final int title_section1=0x7f040111;
        public static final int title_section2=0x7f040082;
        public static final int title_section3=0x7f040083;
        public static final int titulo_about=0x7f040158;
        public static final int titulo_configuracion=0x7f040102;
        public static final int titulo_editar_datos=0x7f0400da;
        public static final int titulo_login=0x7f0400dc;
        public static final int titulo_mi_tarjeta_tools=0x7f040112;
        public static final int titulo_paso_d=0x7f0400c6;
        public static final int titulo_personalizar=0x7f040129;
        public static final int titulo_registro=0x7f0400f1;
        public static final int titulo_seleccionar_campos=0x7f0400d5;
        public static final int titulo_terminos=0x7f04017c;
        public static final int titulo_tools=0x7f04012c;
        public static final int titulo_upgrade=0x7f04015f;
        public static final int toast_msj_seleccion_campos_a=0x7f04019e;
        public static final int toast_msj_seleccion_campos_b=0x7f04019f;
        public static final int toast_msj_seleccion_max_audio=0x7f0401a0;
        public static final int toast_sin_tarjetas=0x7f040114;
        public static final int toast_tarjeta_descargada=0x7f040115;
        public static final int toast_tarjeta_no_descargada=0x7f040116;
        public static final int txt_audio1=0x7f0400bc;
        public static final int txt_audio2=0x7f0400bd;
        public static final int txt_cargo1=0x7f0400a2;
        public static final int txt_cargo2=0x7f0400a3;
        public static final int txt_cargo3=0x7f0400a4;
        public static final int txt_cargo4=0x7f0400a5;
        public static final int txt_celular1=0x7f04008e;
        public static final int txt_celular2=0x7f04008f;
        public static final int txt_celular3=0x7f040090;
        public static final int txt_celular4=0x7f040091;
        public static final int txt_ciudad1=0x7f04009a;
        public static final int txt_ciudad2=0x7f04009b;
        public static final int txt_ciudad3=0x7f04009c;
        public static final int txt_ciudad4=0x7f04009d;
        public static final int txt_direccion1=0x7f040096;
        public static final int txt_direccion2=0x7f040097;
        public static final int txt_direccion3=0x7f040098;
        public static final int txt_direccion4=0x7f040099;
        public static final int txt_directorio_palabras_clave=0x7f04014c;
        public static final int txt_email1=0x7f04008a;
        public static final int txt_email2=0x7f04008b;
        public static final int txt_email3=0x7f04008c;
        public static final int txt_email4=0x7f04008d;
        public static final int txt_empresa1=0x7f0400a6;
        public static final int txt_empresa2=0x7f0400a7;
        public static final int txt_empresa3=0x7f0400a8;
        public static final int txt_empresa4=0x7f0400a9;
        public static final int txt_facebook1=0x7f0400ae;
        public static final int txt_facebook2=0x7f0400af;
        public static final int txt_facebook3=0x7f0400b0;
        public static final int txt_facebook4=0x7f0400b1;
        public static final int txt_foto=0x7f0400bb;
        public static final int txt_imagen=0x7f0400ba;
        public static final int txt_instagram1=0x7f0400b2;
        public static final int txt_instagram2=0x7f0400b3;
        public static final int txt_instagram3=0x7f0400b4;
        public static final int txt_instagram4=0x7f0400b5;
        public static final int txt_skype1=0x7f0400b6;
        public static final int txt_skype2=0x7f0400b7;
        public static final int txt_skype3=0x7f0400b8;
        public static final int txt_skype4=0x7f0400b9;
        public static final int txt_mitarjeta_descarga=0x7f04011f;
        public static final int txt_mitarjeta_id_qrcode=0x7f04011e;
        public static final int txt_no_audio=0x7f0400c4;
        public static final int txt_nombre1=0x7f040086;
        public static final int txt_nombre2=0x7f040087;
        public static final int txt_nombre3=0x7f040088;
        public static final int txt_nombre4=0x7f040089;
        public static final int txt_opciones_default=0x7f0400c9;
        public static final int txt_opciones_default_hint=0x7f0400ca;
        public static final int txt_opciones_nombre=0x7f0400c7;
        public static final int txt_opciones_nombre_hint=0x7f0400c8;
        public static final int txt_pais1=0x7f04009e;
        public static final int txt_pais2=0x7f04009f;
        public static final int txt_pais3=0x7f0400a0;
        public static final int txt_pais4=0x7f0400a1;
        public static final int txt_perfil_ninguno=0x7f040085;
        public static final int txt_seleccionar_imagen=0x7f0400d2;
        public static final int txt_si_audio=0x7f0400c5;
        public static final int txt_sitioweb1=0x7f0400aa;
        public static final int txt_sitioweb2=0x7f0400ab;
        public static final int txt_sitioweb3=0x7f0400ac;
        public static final int txt_sitioweb4=0x7f0400ad;
        public static final int txt_tarjeta_en_creacion=0x7f040113;
        public static final int txt_telefono1=0x7f040092;
        public static final int txt_telefono2=0x7f040093;
        public static final int txt_telefono3=0x7f040094;
        public static final int txt_telefono4=0x7f040095;
        public static final int txt_tools_color=0x7f040131;
        public static final int txt_tools_delete=0x7f040133;
        public static final int txt_tools_size=0x7f040132;
        public static final int upgrade_btn_comprar=0x7f040165;
        public static final int upgrade_dia=0x7f0401a9;
        public static final int upgrade_dias=0x7f0401aa;
        public static final int upgrade_finished=0x7f040169;
        public static final int upgrade_hora=0x7f0401ab;
        public static final int upgrade_horas=0x7f0401ac;
        public static final int upgrade_loading=0x7f040168;
        public static final int upgrade_mensaje_comprar=0x7f040164;
        public static final int upgrade_mensaje_ok=0x7f040167;
        public static final int upgrade_mensaje_upgrade=0x7f040163;
        public static final int upgrade_min=0x7f0401ad;
        public static final int upgrade_seg=0x7f0401ae;
        public static final int ws_url=0x7f0401af;
        public static final int upgrade_txt_compra_realizada=0x7f040166;
        public static final int upgrade_txt_vence=0x7f040160;
        public static final int upgrade_txt_vence_no=0x7f040161;
        public static final int upgrade_txt_vence_si=0x7f040162;
        public static final int video_context_menu_header=0x7f040063;
        public static final int video_exceed_mms_limit=0x7f040075;
        public static final int video_play=0x7f04002e;
        public static final int videos_gallery_title=0x7f040067;
        public static final int view=0x7f040013;
        public static final int view_label=0x7f04000a;
        public static final int wait=0x7f04000c;
        public static final int wallpaper=0x7f040010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        /**  Custom attributes 
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #AmbilWarnaPreference_supportsAlpha com.torronex.myidapp:supportsAlpha}</code></td><td>If true - we support opacity, if false we do not</td></tr>
         </table>
         @see #AmbilWarnaPreference_supportsAlpha
        */
        public static final int[] AmbilWarnaPreference = {
            0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#supportsAlpha}
          attribute's value can be found in the {@link #AmbilWarnaPreference} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:supportsAlpha
        */
        public static final int AmbilWarnaPreference_supportsAlpha = 0;
        /**  Attributes that can be used with a ColorBars.<br/>
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ColorBars_bar_length com.torronex.myidapp:bar_length}</code></td><td> Filled bars length. </td></tr>
           <tr><td><code>{@link #ColorBars_bar_orientation_horizontal com.torronex.myidapp:bar_orientation_horizontal}</code></td><td> If false bars are vertical. </td></tr>
           <tr><td><code>{@link #ColorBars_bar_pointer_halo_radius com.torronex.myidapp:bar_pointer_halo_radius}</code></td><td> Bar pointer halo radius. </td></tr>
           <tr><td><code>{@link #ColorBars_bar_pointer_radius com.torronex.myidapp:bar_pointer_radius}</code></td><td> Bar pointer radius. </td></tr>
           <tr><td><code>{@link #ColorBars_bar_thickness com.torronex.myidapp:bar_thickness}</code></td><td> Filled bars thickness. </td></tr>
           </table>
           @see #ColorBars_bar_length
           @see #ColorBars_bar_orientation_horizontal
           @see #ColorBars_bar_pointer_halo_radius
           @see #ColorBars_bar_pointer_radius
           @see #ColorBars_bar_thickness
        */
        public static final int[] ColorBars = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#bar_length}
          attribute's value can be found in the {@link #ColorBars} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:bar_length
        */
        public static final int ColorBars_bar_length = 1;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#bar_orientation_horizontal}
          attribute's value can be found in the {@link #ColorBars} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:bar_orientation_horizontal
        */
        public static final int ColorBars_bar_orientation_horizontal = 4;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#bar_pointer_halo_radius}
          attribute's value can be found in the {@link #ColorBars} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:bar_pointer_halo_radius
        */
        public static final int ColorBars_bar_pointer_halo_radius = 3;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#bar_pointer_radius}
          attribute's value can be found in the {@link #ColorBars} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:bar_pointer_radius
        */
        public static final int ColorBars_bar_pointer_radius = 2;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#bar_thickness}
          attribute's value can be found in the {@link #ColorBars} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:bar_thickness
        */
        public static final int ColorBars_bar_thickness = 0;
        /**  Attributes that can be used with a ColorPicker. 
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ColorPicker_color_center_halo_radius com.torronex.myidapp:color_center_halo_radius}</code></td><td> Color circle halo radius. </td></tr>
           <tr><td><code>{@link #ColorPicker_color_center_radius com.torronex.myidapp:color_center_radius}</code></td><td> Color circle radius. </td></tr>
           <tr><td><code>{@link #ColorPicker_color_pointer_halo_radius com.torronex.myidapp:color_pointer_halo_radius}</code></td><td> Color selector pointer halo radius. </td></tr>
           <tr><td><code>{@link #ColorPicker_color_pointer_radius com.torronex.myidapp:color_pointer_radius}</code></td><td> Color selector pointer radius. </td></tr>
           <tr><td><code>{@link #ColorPicker_color_wheel_radius com.torronex.myidapp:color_wheel_radius}</code></td><td> Radius of color wheel. </td></tr>
           <tr><td><code>{@link #ColorPicker_color_wheel_thickness com.torronex.myidapp:color_wheel_thickness}</code></td><td> Thickness of color wheel. </td></tr>
           </table>
           @see #ColorPicker_color_center_halo_radius
           @see #ColorPicker_color_center_radius
           @see #ColorPicker_color_pointer_halo_radius
           @see #ColorPicker_color_pointer_radius
           @see #ColorPicker_color_wheel_radius
           @see #ColorPicker_color_wheel_thickness
        */
        public static final int[] ColorPicker = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_center_halo_radius}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_center_halo_radius
        */
        public static final int ColorPicker_color_center_halo_radius = 3;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_center_radius}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_center_radius
        */
        public static final int ColorPicker_color_center_radius = 2;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_pointer_halo_radius}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_pointer_halo_radius
        */
        public static final int ColorPicker_color_pointer_halo_radius = 5;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_pointer_radius}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_pointer_radius
        */
        public static final int ColorPicker_color_pointer_radius = 4;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_wheel_radius}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_wheel_radius
        */
        public static final int ColorPicker_color_wheel_radius = 0;
        /**
          <p>This symbol is the offset where the {@link com.torronex.myidapp.R.attr#color_wheel_thickness}
          attribute's value can be found in the {@link #ColorPicker} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
          unit such as <code>"14.5sp"</code>. 
          Available units are: px (pixels), dp (density-independent pixels), 
          sp (scaled pixels based on preferred font size), in (inches), mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.

          @attr name com.torronex.myidapp:color_wheel_thickness
        */
        public static final int ColorPicker_color_wheel_thickness = 1;
    };
}
