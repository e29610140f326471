package zenmevia.com.surveyapp.Object;

/**
 * One entry of the Example member list: an id, a name, a motto (team) and a thumbnail drawable.
 */
public class Member {
    private int id;
    private String name;
    private String team;
    private int thumb;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }
}
