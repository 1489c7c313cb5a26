/*
 * Holds all of the game's player-facing text in four languages as one constant table of strings. A
 * string is found by first choosing the row for a language and then the message number marked
 * beside it, so each number has to name the same message in every row.
 */
package common;

/**
 * Declares no methods and serves only as a holder for the table. A class that implements it can
 * refer to translations without qualifying it. Other code reaches it as
 * LocalizedText.translations.
 */
public interface LocalizedText {
	/**
	 * The rows are English, Spanish, German and French, in that order, and each row has 66 entries
	 * numbered 0 to 65. For example, translations[0][8] is "YOU WIN!" and translations[1][8] is
	 * "¡HAS GANADO!". A new message must be added at the same index in all four rows, or an index
	 * past the end of a shorter row throws ArrayIndexOutOfBoundsException. Entries 41 to 44 are
	 * identical in every row and list the languages in an order different from the row order.
	 * Entry 51 is empty in each row. Entries 14 and 49 hold the same word within each row. Long
	 * texts carry their own "\n" breaks, and entries 63 to 65 split one sentence over three
	 * entries.
	 */
	public static final String[][] translations = { {
		/* 0 */ "Use the direction keys or numbers 2 and 8 to navigate the menus. You can select an option by using the action key, the left soft key or 5. Press the right soft key to exit the game.\n\nIn-game controls:\nUse the directional keys or the number keys 2, 6, 8 and 4 to move the cursor and the action key or 5 key to select a block.\n\nGameplay Modes:\nSelect a gameplay mode each time you start a new game.\n\nNormal:\nLead the main block or blocks to the exit zone by moving the other blocks out of the way. Think ahead: the number of moves used will be reflected in your score!\n\nMirror:\nRandomly flips or inverts the game board level by level for a whole new perspective.\n\nPerfect:\n Finish the level in the specified moves to win. Only for expert players!\n\nTraining:\nSelect an unlocked level from the main menu to practice your skills or let the game choose for you from the unlocked levels using the random option. This mode is not reflected in the highscores.",

		/* 1 */ "Controls:\nUse the directional keys or the number keys 2, 6, 8 and 4 to move the cursor and the action key or 5 key to select a block.\n\nMenus:\nPress the right soft key to enter the Pause menu. Use the direction keys or numbers 2 and 8 to navigate, and the action key, left soft key or 5 to select an option.",

		/* 2 */ "Normal mode",

		/* 3 */ "The current game\nwill be lost.\nContinue?",

		/* 4 */ "Yes",

		/* 5 */ "No",

		/* 6 */ "Play",

		/* 7 */ "New game",

		/* 8 */ "YOU WIN!",

		/* 9 */ "GAME OVER!",

		/* 10 */ "Next",

		/* 11 */ "Pause",

		/* 12 */ "Skip",

		/* 13 */ "Ok",

		/* 14 */ "Back",

		/* 15 */ "Exit",

		/* 16 */ "Settings",

		/* 17 */ "Choose Mode",

		/* 18 */ "Play Blockers",

		/* 19 */ "Random",

		/* 20 */ "Perfect",

		/* 21 */ "Mirror",

		/* 22 */ "Help",

		/* 23 */ "L.",

		/* 24 */ "Please wait...",

		/* 25 */ "Continue",

		/* 26 */ "Try again",

		/* 27 */ "LEVEL",

		/* 28 */ "Level",

		/* 29 */ "SCORE",

		/* 30 */ "TOTAL: ",

		/* 31 */ "MOV.",

		/* 32 */ "T. MOVES",

		/* 33 */ "Train",

		/* 34 */ "Paused",

		/* 35 */ "Restart level",

		/* 36 */ "Exit to menu",

		/* 37 */ "Sound",

		/* 38 */ "Set Sound On",

		/* 39 */ "Set Sound Off",

		/* 40 */ "Language",

		/* 41 */ "Español",

		/* 42 */ "English",

		/* 43 */ "Deutsch",

		/* 44 */ "Français",

		/* 45 */ "Ok!",

		/* 46 */ "Are you sure?",

		/* 47 */ "Yes, quit",

		/* 48 */ "No, don't quit",

		/* 49 */ "Back",

		/* 50 */ "Highscores",

		/* 51 */ "",

		/* 52 */ "Enter your name",

		/* 53 */ "About",

		/* 54 */ "Sound On",

		/* 55 */ "Sound Off",

		/* 56 */ "Get the green block to the exit zone in as few moves as possible!",

		/* 57 */ "Some levels have two main blocks, green and orange, each with its own exit. They both have to be touching their exit to finish the level.",

		/* 58 */ "Square blocks can move in any direction.",

		/* 59 */ "LEVEL",

		/* 60 */ "SCORE",

		/* 61 */ "NAME",

		/* 62 */ "PERFECT +",

		/* 63 */ "Unlock this ",

		/* 64 */ "level in the",

		/* 65 */ "game first!",
		},

		{
		/* 0 */ "Utiliza los botones de dirección o los números 2 y 8 para navegar los menús. Selecciona una opción con el botón de acción, el de selección izquierdo o 5. Presiona la tecla de selección derecha para salir del juego.\n\nModos de Juego:\nSelecciona un modo de juego cada vez que comienzas un juego nuevo.\n\nNormal:\nAtraviesa la zona de salida con el bloque o bloques principales corriendo otros bloques para abrir un camino. Mide cada paso: el número de movidas que hagas determina en tu puntuación.\n\nEspejado:\nPrueba todos los niveles desde una nueva perspectiva.\n\nPerfecto:\nTermina el nivel en el número de movidas especificado. Solo para expertos.\n\nEntrenar:\nElige un nivel para practicar o deja que la suerte elija por ti en el modo al azar. Las prácticas no se reflejan en la tabla de puntuación.",

		/* 1 */ "Controles:\nUtiliza las teclas de dirección o las teclas numéricas 2, 6, 8 y 4 para mover el cursor.\nUsa el botón de acción o la tecla 5 para seleccionar un bloque.\n\nMenús:\nPresiona el botón de selección derecho para entrar al menú de pausa. Usa las teclas de dirección o las teclas numéricas 2 y 8 para navegar.\nSelecciona una opción con el botón de acción, el de selección izquierdo o 5.",

		/* 2 */ "Modo normal",

		/* 3 */ "El juego actual\nse perderá.\n¿Continuar?",

		/* 4 */ "Si",

		/* 5 */ "No",

		/* 6 */ "Jugar",

		/* 7 */ "Juego nuevo",

		/* 8 */ "¡HAS GANADO!",

		/* 9 */ "¡PERDISTE!",

		/* 10 */ "Próximo",

		/* 11 */ "Pausar",

		/* 12 */ "Saltear",

		/* 13 */ "Ok",

		/* 14 */ "Volver",

		/* 15 */ "Salir",

		/* 16 */ "Configuración",

		/* 17 */ "Elija un Modo",

		/* 18 */ "Jugar Blockers",

		/* 19 */ "Azar",

		/* 20 */ "Perfecto",

		/* 21 */ "Espejado",

		/* 22 */ "Ayuda",

		/* 23 */ "N.",

		/* 24 */ "Espera, por favor",

		/* 25 */ "Continuar",

		/* 26 */ "Intenta otra vez",

		/* 27 */ "NIVEL",

		/* 28 */ "Nivel",

		/* 29 */ "PUNTOS",

		/* 30 */ "TOTAL: ",

		/* 31 */ "MOV.",

		/* 32 */ "T. MOV.",

		/* 33 */ "Entrenar",

		/* 34 */ "Pausa",

		/* 35 */ "Reiniciar nivel",

		/* 36 */ "Salir al menú",

		/* 37 */ "Sonido",

		/* 38 */ "Activar sonido",

		/* 39 */ "Desactivar sonido",

		/* 40 */ "Idioma",

		/* 41 */ "Español",

		/* 42 */ "English",

		/* 43 */ "Deutsch",

		/* 44 */ "Français",

		/* 45 */ "¡Ok!",

		/* 46 */ "¿Estás seguro?",

		/* 47 */ "Si, salir",

		/* 48 */ "No, quedarse",

		/* 49 */ "Volver",

		/* 50 */ "Puntuaciones",

		/* 51 */ "",

		/* 52 */ "Ingresa tu nombre",

		/* 53 */ "Acerca de",

		/* 54 */ "Sonido: Si",

		/* 55 */ "Sonido: No",

		/* 56 */ "Lleva el bloque verde a la salida en el menor número de movidas posible",

		/* 57 */ "Algunos niveles tienen dos bloques principales, uno naranjado y otro verde, con sus propias salidas. Ambos tienen que estar junto a sus salidas para completar el nivel.",

		/* 58 */ "Los bloques cuadrados pueden moverse en cualquier dirección.",

		/* 59 */ "NIV.",

		/* 60 */ "PTS.",

		/* 61 */ "NOM",

		/* 62 */ "PERFECTO +",

		/* 63 */ "¡Desbloquea este",

		/* 64 */ "nivel en el",

		/* 65 */ "juego, primero!",
		},

		{
		/* 0 */ "Richtungstasten oder Zahlen 2 und 8 zum Blättern durch die Menüs verwenden. Aktionstaste, linke Anzeigetaste oder 5 zur Optionsauswahl. Rechte Anzeigetaste zum Verlassen des Spiels.\n\nSpielmodi:\nSpielmodus bei jedem neuen Spiel neu wählen.\n\nNormal:\nHauptbaustein oder Bausteine durch Wegschaffen anderer Blöcke zum Ausgang führen. Vorausdenken: Je weniger Spielzüge desto mehr Punkte!\n\nSpiegel:\nDie Level aus einer neuen Perspektive ausprobieren.\n\nPerfekt:\n Level mit vorgegebener Anzahl an Spielzügen beenden. Nur für Experten!\n\nTraining:\nLevel aus dem Hauptmenü wählen und Fertigkeiten trainieren, oder Spiel durch Zufallsoption wählen lassen. Dieser Modus in der Punkte nicht wiedergegeben.",

		/* 1 */ "Steuerung:\nRichtungstasten oder 2, 6, 8 und 4 zur Cursorbewegung und Aktionstaste oder 5 zur Bausteinwahl.\n\nMenüs:\nRechte Anzeigetaste zum Aufrufen vom Menü Pause. Richtungstasten oder 2 und 8 zum Blättern, Aktionstaste, linke Anzeigetaste oder 5 zur Optionsauswahl.",

		/* 2 */ "Normaler Modus",

		/* 3 */ "Laufendes Spiel\nbeenden?",

		/* 4 */ "Ja",

		/* 5 */ "Nein",

		/* 6 */ "Spiel",

		/* 7 */ "Neues spiel",

		/* 8 */ "SIE GEWINNEN!",

		/* 9 */ "GAME OVER!",

		/* 10 */ "Weiter",

		/* 11 */ "Pause",

		/* 12 */ "Weiter",

		/* 13 */ "Ok",

		/* 14 */ "Zurück",

		/* 15 */ "Ende",

		/* 16 */ "Einstellungen",

		/* 17 */ "Modus wählen",

		/* 18 */ "Blockers spielen",

		/* 19 */ "Zufall",

		/* 20 */ "Perfekt",

		/* 21 */ "Spiegel",

		/* 22 */ "Hilfe",

		/* 23 */ "L.",

		/* 24 */ "Bitte warten..",

		/* 25 */ "Fortsetzen",

		/* 26 */ "Noch einmal",

		/* 27 */ "LEVEL",

		/* 28 */ "Level",

		/* 29 */ "PUNKTE",

		/* 30 */ "TOTAL: ",

		/* 31 */ "ZG.",

		/* 32 */ "GES. ZÜGE",

		/* 33 */ "Szene",

		/* 34 */ "Pause",

		/* 35 */ "Level Neustart",

		/* 36 */ "Zum Menü",

		/* 37 */ "Ton",

		/* 38 */ "Ton einschalten",

		/* 39 */ "Ton aus lassen",

		/* 40 */ "Sprache",

		/* 41 */ "Español",

		/* 42 */ "English",

		/* 43 */ "Deutsch",

		/* 44 */ "Français",

		/* 45 */ "Ok!",

		/* 46 */ "Sind Sie sicher?",

		/* 47 */ "Ja, beenden",

		/* 48 */ "Nein!",

		/* 49 */ "Zurück",

		/* 50 */ "Punkte",

		/* 51 */ "",

		/* 52 */ "Dein Name?",

		/* 53 */ "Info",

		/* 54 */ "Ton ein",

		/* 55 */ "Ton aus",

		/* 56 */ "Grünen Baustein mit so wenigen Zügen wie möglich zum Ausgang bringen!",

		/* 57 */ "Einige Level haben zwei Hauptblöcke (grün und gelb), jeder Block hat einen eigenen Ausgang. Zum Beenden des Levels müssen sich beide Blöcke an ihrem Ausgang befinden.",

		/* 58 */ "Quadrate können in alle Richt.bewegt werden.",

		/* 59 */ "LEVEL",

		/* 60 */ "PUNKT",

		/* 61 */ "NAME",

		/* 62 */ "PERFEKT +",

		/* 63 */ "Dieses Level",

		/* 64 */ "erst im Spiel",

		/* 65 */ "entsperren!",
		},

		{
		/* 0 */ "Utilise les touches fléchées ou chiffres 2/8 pour naviguer dans les menus. Choisis une option avec la touche action, la touche gauche ou 5. Appuie sur la touche droite pour quitter le jeu.\n\nModes de jeu:\nsélectionne un mode à chaque nouveau jeu.\n\nNormal:\nachemine le gros bloc ou les blocs vers la zone de sortie en écartant les autres du passage. Calcule bien: le nombre de déplacements sera pris en compte dans ton score!\n\nMiroir:\nessaie les niveaux avec une toute nouvelle perspective.\n\nParfait:\n termine sans dépasser le nombre de déplacements pour gagner. Pour experts uniquement!\n\nEntraînement:\nchoisis un niveau dans le menu pour t'entraîner ou laisse le jeu choisir au hasard. Ce mode n'apparaît pas dans les gros scores.",

		/* 1 */ "Commandes:\nutilise les touches fléchées ou 2, 6, 8 et 4 pour déplacer le curseur et la touche action ou 5 pour choisir un bloc.\n\nMenus:\nappuie sur la touche droite pour entrer dans le menu Pause. Utilise les touches fléchées ou les chiffres 2 et 8 pour naviguer, puis la touche action, gauche ou 5 pour choisir une option.",

		/* 2 */ "Mode normal",

		/* 3 */ "La partie va\nêtre perdue.\nContinuez?",

		/* 4 */ "Oui",

		/* 5 */ "Non",

		/* 6 */ "Jouer",

		/* 7 */ "Nouvelle partie",

		/* 8 */ "VOUS GAGNEZ!",

		/* 9 */ "JEU TERMINÉ!",

		/* 10 */ "Suivant",

		/* 11 */ "Pause",

		/* 12 */ "Passer",

		/* 13 */ "Ok",

		/* 14 */ "Retour",

		/* 15 */ "Sortie",

		/* 16 */ "Configuration",

		/* 17 */ "Choisir Mode",

		/* 18 */ "Jouer à Blockers",

		/* 19 */ "Hasard",

		/* 20 */ "Parfait",

		/* 21 */ "Miroir",

		/* 22 */ "Aide",

		/* 23 */ "N.",

		/* 24 */ "Attendez S.U.P",

		/* 25 */ "Continuer",

		/* 26 */ "Jouer à nouveau",

		/* 27 */ "NIVEAU",

		/* 28 */ "Nivau",

		/* 29 */ "POINTS",

		/* 30 */ "TOTAL: ",

		/* 31 */ "C",

		/* 32 */ "T. COUPS",

		/* 33 */ "Entr.",

		/* 34 */ "Pause",

		/* 35 */ "Recomm. niveau",

		/* 36 */ "Retour au menu",

		/* 37 */ "Son",

		/* 38 */ "Activer son",

		/* 39 */ "Désactiver son",

		/* 40 */ "Langue",

		/* 41 */ "Español",

		/* 42 */ "English",

		/* 43 */ "Deutsch",

		/* 44 */ "Français",

		/* 45 */ "Ok!",

		/* 46 */ "Es-tu sûr?",

		/* 47 */ "Oui, sortir",

		/* 48 */ "Non, rester",

		/* 49 */ "Retour",

		/* 50 */ "Highscores",

		/* 51 */ "",

		/* 52 */ "Saisir votre nom",

		/* 53 */ "A propos",

		/* 54 */ "Son activé",

		/* 55 */ "Son désactivé",

		/* 56 */ "Place le bloc vert dans la zone de sortie avec le moins de déplacements possible!",

		/* 57 */ "Certains niv. ont deux blocs, vert et jaune, avec leur propre sortie. Ils doivent être à leur sortie pour finir le niveau.",

		/* 58 */ "Les blocs carrés peuvent bouger dans tous les sens.",

		/* 59 */ "NIVEAU",

		/* 60 */ "SCORE",

		/* 61 */ "NOM",

		/* 62 */ "PARFAIT +",

		/* 63 */ "Débloque ce",

		/* 64 */ "niveau dans",

		/* 65 */ "le jeu d'abord!",
		},
		};
}
