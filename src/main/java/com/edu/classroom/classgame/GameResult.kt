package com.edu.classroom.classgame

/** A class game's result as the older playback screen shows it: the game, the class, and its result page (title, url). */
class GameResult(val gameId: String, val xiaobanId: String, val title: String, val url: String)
