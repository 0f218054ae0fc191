package app.forwarding;

import java.util.ArrayList;

/**
 * Static label tables only. The lists are public mutable ArrayLists, built with double-brace
 * initialization, so every list is an anonymous subclass. The final modifier fixes the reference,
 * not the contents.
 */
public abstract class MatchLabels {

    /**
     * Fully qualified screen class names, compared as literal strings.
     */
    public static final ArrayList<String> conversationClassNames = new ArrayList<String>() {{
        add("com.whatsapp.Conversation");
    }};

    public static final ArrayList<String> contactPickerClassNames = new ArrayList<String>() {{
        add("com.whatsapp.ContactPicker");
        add("com.whatsapp.contact.picker.ContactPicker");
    }};

    public static final ArrayList<String> communityClassNames = new ArrayList<String>() {{
        add("com.whatsapp.community.CommunityNavigationActivity");
    }};

    /**
     * These short names are matched literally, as they stand.
     */
    public static final ArrayList<String> sidebarClassNames = new ArrayList<String>() {{
        add("X.03h");
        add("X.040");
    }};

    /**
     * Localized forms of one word, one or more per language. Order does not matter for membership
     * checks.
     */
    public static final ArrayList<String> archivedLabels = new ArrayList<String>() {{
        add("archivado"); //es
        add("arquivado"); //pt-br
        add("存档的"); //zh
        add("archived"); //en
        add("archiviato"); //it
        add("archivé"); //fr
        add("архивированный"); //ru
        add("أرشيف"); // ar
        add("अभिलेखीकृत"); //hi
        add("আর্কাইভড"); // bn
        add("архивирани"); //bg
        add("diarsipkan");
        add("arxivlanmış");
        add("arsip"); //id
        add("保管"); //jp
        add("보관된"); //ko
        add("lưu trữ"); // vn
        add("архивиран");
        add("จดหมายเหตุ"); // th
        add("archivierte"); // de
    }};

    /**
     * Every entry starts with a comma and a space, and the Arabic entry uses the Arabic comma.
     * This makes each one read as a suffix after a preceding name, so leading punctuation must be
     * kept when adding languages.
     */
    public static final ArrayList<String> disappearingLabels = new ArrayList<String>() {{
        add(", Disappearing messages on"); // en
        add(", Messaggi effimeri attivati"); // it
        add("، الرسائل ذاتية الاختفاء مشغلة"); // ar
        add(", Selbstlöschende nachrichten aktiviert"); // de
        add(", Messages éphémères activés"); // fr
        add(", Mensajes temporales activados"); // es
        add(", Mensagens temporárias ativadas"); // pt
        add(", Pesan sementara menyala"); // in
        // The same text as the line above. Duplicates here and in channelLinkLabels change nothing
        // for contains-style lookups.
        add(", Pesan sementara menyala"); // id
        add(", Süreli mesajlar açık"); // tr
        add(", Исчезающие сообщения на"); // ru
        add(", ข้อความหายไปบน"); // th
    }};

    /**
     * Some languages carry two phrasings, for example fr and it, so either wording matches.
     */
    public static final ArrayList<String> channelLinkLabels = new ArrayList<String>() {{
        add("channel link"); // en
        add("رابط القناة"); // ar
        add("频道链接"); // zh
        add("link saluran"); // id
        add("канал сілтемесі"); // kk
        add("लिंक चैनल"); // hi
        add("canal enllaç"); // ca
        add("canal link");
        add("kênh liên kết"); // vi
        add("lien du canal"); // fr
        add("kanal-link"); // da
        add("लिंक चैनल");
        add("リンクチャンネル"); // ja
        add("링크 채널"); // ko
        add("சேனல் இணைப்பு"); // ta
        add("ఛానెల్ లింక్"); // te
        add("канал ссылка"); // ru
        add("link do canal"); // pt
        add("زنجیرە پەیوەندییەکان"); // ckb
        add("link del canale"); // it
        add("thunga xíbil");
        add("ссылка на канал");
        add("ลิงก์ช่อง"); // th
        add("pautan saluran"); // ms
        add("kanal bağlantısı"); // tr
        add("lien de la chaîne"); // fr
        add("link del canale"); // it
        add("kanal-link"); // no
        add("link saluran");
    }};

    public static final ArrayList<String> moreOptionsLabels = new ArrayList<String>() {{
        add("more options"); // en
        add("más opciones"); // es
        add("mais opções"); // pt-br
        add("مزيد من الخيارات"); // ar
        add("المزيد من الخيارات"); // ar-001
        add("più opzioni"); // it
        add("options supplémentaires"); // fr
        add("weitere optionen"); // de
        add("opsi lainnya"); // id
        add("lebih banyak pilihan"); // ms
        add("больше вариантов"); // ru
        add("ตัวเลือกเพิ่มเติม"); // th
        add("Daha fazla seçenek"); // tr
    }};

    public static final ArrayList<String> newChatLabels = new ArrayList<String>() {{
        add("new chat"); // en
        add("nuevo chat"); // es
        add("nova conversa"); // pt
        add("\u200fدردشة جديدة"); // ar
        add("دردشة جديدة"); // ar-001
        add("nuova chat"); // it
        add("nouv. discussion"); // fr
        add("neuer chat"); // de
        add("chat baru"); // id
        add("sembang baru"); // ms
        add("новый чат"); // ru
        add("แชทใหม่"); // th
        add("yeni sohbet"); // tr
    }};
}
