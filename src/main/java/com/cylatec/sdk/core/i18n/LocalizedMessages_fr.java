/*
 * Overrides only two keys in French, and ResourceBundle takes every other key from the parent
 * English LocalizedMessages table.
 */
package com.cylatec.sdk.core.i18n;

import java.util.ListResourceBundle;

public class LocalizedMessages_fr extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
                { "core_bad_key", "La clé \"%s\" n'a pas été trouvée dans le fichier de traduction" },
                { "core_bad_config_expl", "Le CylatecConfig utilisé pour initialiser CylatecCore doit fournir un android.context.Context (obtenu null)" },
        };
    }
}
