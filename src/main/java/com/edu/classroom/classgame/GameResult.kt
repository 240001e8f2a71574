package com.edu.classroom.classgame

/**
 * A class game's result as the older playback screen shows it: the game, the class, and its result page (title, url);
 * the screen launches the game's app ([appId]) with the plugin's launch entries for its version ([extraParams],
 * [extraConfig]: none gives the plugin's default) and reports how the class joined it ([joinMode]).
 */
class GameResult(val gameId: String, val xiaobanId: String, val title: String, val url: String,
                 val appId: String = "", val joinMode: Int = 0, val extraParams: String? = null, val extraConfig: String? = null)
