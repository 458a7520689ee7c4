/*
 * Pairs a question string with its answer string; neither can be changed after parsing, as there
 * are no setters.
 */
package com.brarotra.juejinren.me.about.model;

/**
 * One common question and its answer.
 */
public class CommonProblemModel {
    private String answer;
    private String question;

    public String getAnswer() {
        return this.answer;
    }

    public String getQuestion() {
        return this.question;
    }
}
