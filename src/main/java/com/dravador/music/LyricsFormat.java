/*
 * The three lyrics file formats, named after their file extensions.
 */
package com.dravador.music;

public enum LyricsFormat { ASS, LRC, TXT }
