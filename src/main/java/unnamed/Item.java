package unnamed;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/** An item of the project's model as the item table stores it. */
@Getter
@Setter
public class Item {
	private long id;
	private String name;
	private long groupId;
	private int classId;
	private String srcLocatorName;
	private int creatorId;
	private String creatorName;
	private Date creationDate = new Date();
	private Date lastModifiedDate;
	private boolean displayedIn3D;
	private boolean displayedInTopView;
	private boolean displayedInPovView;
	private boolean displayedByDefault;
	private boolean pickingContributor;
	private String comments;
	private String hyperlink;
	private boolean commentEditingAllowed;
	private String specificData;
	private String attachedFile;
	private String siteNodePath;
	private Metadata metadata;
}
