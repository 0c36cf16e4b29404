/*
 * Describes one unit-level study item with 22 String fields, each with its own getter and setter
 * and no other behaviour. The fields combine identifiers, subject and chapter names, and one slot
 * for each kind of material. Because every value is a String, numeric data such as ids and sem
 * must be parsed by callers.
 */
package in.android.gisadmin.studyTube.bean;

public class StudytubeUnitBean {

    /**
     * Every field defaults to null, so readers must check for null before treating a material slot
     * as empty or present.
     */
    public String u_id, snd, sem, sub_id, e_sub_name, unit, t_id, chapter, video,
            topik, f_id, type, file,audio,pdf,ppt,textBook,question_answer,self_test,teacher_test,syllabus,others;

    /**
     * ppt, video, pdf, others, question_answer, textBook, self_test, teacher_test, audio and
     * syllabus each hold one material value. Nothing here requires any of them to be set.
     */
    public String getPpt() {
        return ppt;
    }

    public void setPpt(String ppt) {
        this.ppt = ppt;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public String getTextBook() {
        return textBook;
    }

    public void setTextBook(String textBook) {
        this.textBook = textBook;
    }

    public String getSelf_test() {
        return self_test;
    }

    public void setSelf_test(String self_test) {
        this.self_test = self_test;
    }

    public String getTeacher_test() {
        return teacher_test;
    }

    public void setTeacher_test(String teacher_test) {
        this.teacher_test = teacher_test;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    /**
     * u_id, sub_id, t_id and f_id are kept as text, so "07" and "7" compare as different strings.
     */
    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    /**
     * sem is a String here but an int in the other beans, so values moved between them must be
     * converted.
     */
    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * The topik accessors use the field name as written, and any code that maps data by name must
     * use that spelling.
     */
    public String getTopik() {
        return topik;
    }

    public void setTopik(String topik) {
        this.topik = topik;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    /**
     * type and file are separate from the per-material slots above, and nothing here keeps them in
     * step with those slots.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
